/*
 * A screen that shows a fixed title, hides the save action and navigates up on back, then puts an
 * OcYcCpRankFragment built with argument 2 into a child container during initView.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import android.view.View
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyCpRankBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment

class FamilyCpRankFragment : BaseDbFragment<FragmentFamilyCpRankBinding>() {

    private fun onCloseClicked(fragment: FamilyCpRankFragment, view: View?)
    {
        fragment.navigateUp()
    }


    override fun initView(savedInstanceState: Bundle?) {
        applyCommonBgTopMargin()
        setTitle("梦女CP榜")
        setSaveVisible(false)
        // The listener passes this fragment and the clicked view; onCloseClicked uses only the
        // fragment.
        setBackClickListener { onCloseClicked(this, it) }
        val containerId = 2131297167
        val rankFragment = OcYcCpRankFragment.newInstance(2)
        replaceFragment(containerId, rankFragment)
    }

    override fun createObserver() {

    }

    companion object {
        fun newInstance(): FamilyCpRankFragment
        {
            val fragment = FamilyCpRankFragment()
            val bundle = android.os.Bundle()
            // An empty bundle is attached, so arguments is non-null though it holds no keys.
            fragment.arguments = bundle
            return fragment
        }

    }

}
