/*
 * Shows followed tags as tabs over a view pager, with a banner above the first page. initView
 * registers for events and wires the banner and buttons, then initData asks the view model for
 * followed tags. The observed result goes through addCpAndAllTag and becomes one child fragment
 * per tag. Follow and pin events reload the tags, which rebuilds the pager. Event registration in
 * initView is undone in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import app.crypto.changeVisible
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.databinding.FragmentYcPlayBinding
import com.ralteto.mobile.hhjz.event.FollowUnFollowYcTagEvent
import com.ralteto.mobile.hhjz.event.TopUnTopYcTagEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosBannerManager
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import luyao.util.ktx.ext.listener.onPageSelected
import org.greenrobot.eventbus.Subscribe

class YcPlayFragment : BaseOnlyFragment<FragmentYcPlayBinding, BaseBundle>() {
    // Set by the banner manager once it knows whether a banner can be shown
    private var showBanner = false

    override fun getParam(param: BaseBundle) {}

    private val ycViewModel by viewModels<YcViewModel>()

    private fun setBanner() {
        // Reaching page 1 by swiping records event 669, as a tap on its title does in
        // onTitleClick. The banner shows only on page 0, and only once the banner load has set
        // showBanner.
        mDatabind.viewPager.onPageSelected {
            if (it == 1) {
                StatisticsHelper.trackEvent(669)
            }
            // The banner is only visible on the first page
            mDatabind.banner.changeVisible(it == 0 && showBanner)
        }
        val manager = CosBannerManager.create(mDatabind.banner, requireContext()).build()

        manager
            .bindLifecycle(lifecycle)
            .load(1) {
                showBanner = it
            }
    }

    private fun setViewPager(list: List<FollowTagBean>?) {
        // A null or empty result keeps whatever adapter is already set.
        if (list.isNullOrEmpty()) {
            return
        }
        val titles = list.map { it.name }
        mDatabind.titles = titles
        // Pages are built in list order, so tab i's title names page i; tags flagged isCpRank get
        // the rank page instead of a per-tag page.
        val fragmentList = list.map {
            if (it.isCpRank) {
                OcYcCpRankFragment.newInstance(0)
            } else {
                YcPlaySubFragment.newInstance(it)
            }
        }
        // Each result replaces the adapter, so a reload rebuilds every page.
        mDatabind.viewPager.adapter =
            RecommendFragmentAdapter(childFragmentManager, fragmentList)
    }

    override fun createObserver() {
        ycViewModel.followTagWrapper.observe(this) {
            it.addCpAndAllTag()
            setViewPager(it.list)
        }

    }

    override fun initData() {
        super.initData()
        ycViewModel.loadFollowTags()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        setBanner()
        mDatabind.fragment = this
        mDatabind.backButton.clickWithTrigger {
            navigateUp()
        }
        mDatabind.searchView.clickWithTrigger {
            start(SearchYcOcFragment.newInstance(0))
        }
        mDatabind.moreButton.clickWithTrigger {
            start(FollowTagListFragment.newInstance())
        }
    }

    /**
     * Always returns true after the optional tracking.
     */
    fun onTitleClick(index: Int):Boolean {
        if (index == 1) {
            StatisticsHelper.trackEvent(669)
        }
        return true
    }

    /**
     * Any follow or unfollow reloads the list so the tabs match.
     */
    @Subscribe
    fun followUnFollowYcTagEvent(event: FollowUnFollowYcTagEvent) {
        ycViewModel.loadFollowTags()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun topUnTopYcTagEvent(event: TopUnTopYcTagEvent) {
        ycViewModel.loadFollowTags()
    }
}
