package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentYcPlayBinding
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import com.ralteto.mobile.hhjz.ui.live.a.MagicIndicatorBinder
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter

/**
 * The OC island, laid out like YC play: the OC show (the OCs, tab by tab) and the island's posts,
 * and a search for OCs.
 */
class OcIslandFragment : BaseOnlyFragment<FragmentYcPlayBinding, BaseBundle>() {

    override fun getParam(param: BaseBundle) {}

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.banner.visibility = View.GONE
        mDatabind.moreButton.visibility = View.GONE
        mDatabind.backButton.clickWithTrigger { navigateUp() }
        mDatabind.searchView.clickWithTrigger { start(SearchYcOcFragment.newInstance(1)) }
        mDatabind.titles = listOf("OC展", "动态")
        val pages: List<BaseFragment> = listOf(OcShowBabyFragment.newInstance(), OcIslandTrendsFragment.newInstance())
        mDatabind.viewPager.adapter = RecommendFragmentAdapter(childFragmentManager, pages)
        // the binding's titles turn the pager only for a YcPlayFragment (its onTitleClick), so they are bound again here
        mDatabind.executePendingBindings()
        MagicIndicatorBinder.bindIndicator(mDatabind.indicator, mDatabind.viewPager, mDatabind.titles, getString(R.string.oc_line_color),
            getString(R.string.oc_normal_color), getString(R.string.oc_selected_color), 15, 0, false, null, 0, null)
    }

    override fun createObserver() {}
}
