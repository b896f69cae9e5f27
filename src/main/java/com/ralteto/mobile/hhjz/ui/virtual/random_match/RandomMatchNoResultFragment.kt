/*
 * Shows the no-result state of random matching. initView and mainLogic are empty, so the fragment
 * only displays the layout returned by getResId.
 */
package com.ralteto.mobile.hhjz.ui.virtual.random_match

import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment

class RandomMatchNoResultFragment : BaseFragment() {

    override fun getResId(): Int {
        return R.layout.virtual_random_match_no_result
    }

    override fun initView(view: View?) {
        
    }

    override fun mainLogic() {
        
    }

    companion object {
        fun newInstance() : RandomMatchNoResultFragment {
            val fragment = RandomMatchNoResultFragment()
            return fragment
        }
    }
}
