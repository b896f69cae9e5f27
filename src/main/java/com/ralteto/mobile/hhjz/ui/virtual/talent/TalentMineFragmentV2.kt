/*
 * Shows a clerk's page built from two child fragments: a top section and a praise list. The
 * factory stores a clerk id and snuid in the arguments, `initView` reads them back, and
 * `mainLogic` passes them to the children, so it relies on `initView` having run first.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.SquareMainPraiseFragment

class TalentMineFragmentV2: BaseFragment(){

    private val viewModelLazy = lazy { ViewModelProvider(this).get(SquareMainPageViewModel::class.java) }

    private val squareMainPageViewModel by viewModelLazy

    var clerkId = 0

    var snuid:String = ""

    companion object {
        private const val INTENT_CLERK_ID = "INTENT_CLERK_ID"
        private const val SNUID = "SNUID"
        /**
         * Storing the values in the arguments bundle keeps them available to `initView`.
         */
        fun newInstance(clerkId: Int, snuid:String) =
            TalentMineFragmentV2().apply {
                arguments = Bundle().apply {
                    putInt(INTENT_CLERK_ID, clerkId)
                    putString(SNUID, snuid)
                }
            }

    }

    override fun initView(view: View?) {
        // With no arguments at all the id becomes 1, but with arguments that lack the key `getInt`
        // returns 0.
        clerkId = arguments?.getInt(INTENT_CLERK_ID) ?: 1
        snuid = arguments?.getString(SNUID) ?: ""
    }

    override fun mainLogic() {
        val fragment = TalentMineTopFragment.newInstance(clerkId)
        // The praise fragment takes the id as text, so 42 becomes "42".
        val praiseFragment = SquareMainPraiseFragment.newInstance(clerkId.toString(), snuid)
        replaceFragment(R.id.fl_talent, fragment)
        replaceFragment(R.id.fl_comment, praiseFragment)
    }

    override fun getResId(): Int {
       return R.layout.fragment_mine_talent
    }

}
