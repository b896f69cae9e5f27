/*
 * Shows the user's followed tags in a list and keeps it current. initView registers this fragment
 * on the event bus, sets up the list and wires the clicks. initData asks YcViewModel to load the
 * follow tags, and the observer set in createObserver pushes each result into FollowTagAdapter. A
 * tapped item opens FollowTagActionDialog, whose first callback reloads the list, and a
 * FollowUnFollowYcTagEvent also triggers a reload. The event-bus registration made in initView
 * lasts until onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFollowTagListBinding
import com.ralteto.mobile.hhjz.event.FollowUnFollowYcTagEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.FollowTagAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe

/**
 * **描述:** 关注yc 标签
 */
class FollowTagListFragment : BaseDbFragment<FragmentFollowTagListBinding>() {

    companion object {
        fun newInstance() = FollowTagListFragment().apply {
            arguments = Bundle()
        }
    }

    private val adapter = FollowTagAdapter()

    private val ycViewModel by viewModels<YcViewModel>()

    private fun initListener() {
        binding.textTwo.click {
            navigateUp()
        }
        binding.textOne.click {
            start(SearchYcTagFragment.newInstance())
        }
        // position indexes adapter.data, which holds the list most recently set by the observer.
        adapter.onItemClick { _, _, position ->
            val followTagBean = adapter.data[position]
            // Only the first callback reloads the tags; the second is empty, so that outcome
            // leaves the list unchanged.
            FollowTagActionDialog(followTagBean,{
                ycViewModel.loadFollowTags()
            }, {

            }).show(childFragmentManager, "FollowTagActionDialog")
        }
    }

    private fun setEmptyView() {
        // Inflated against the list's parent so its layout params resolve, but not attached
        // (false), then handed to the adapter as its empty view.
        val emptyView = layoutInflater.inflate(R.layout.empty_follow_tag, binding.tagList.parent as ViewGroup, false)
        adapter.setEmptyView(emptyView)
    }

    override fun createObserver() {
        ycViewModel.followTagWrapper.observe(this) {
            adapter.setNewData(it.list)
            // Runs after every update, so each new list gets a freshly inflated empty view.
            setEmptyView()
        }
    }

    override fun initData() {
        super.initData()
        ycViewModel.loadFollowTags()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        setStatusBarTopMargin(binding.rootLayout)
        TextViewUtil.setBold(binding.textThree)
        binding.tagList.adapter = adapter
        // The 0.5 dp spacing is converted to pixels before being passed in.
        binding.tagList.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(0.5F), Color.parseColor("#F0F2F5"),false))
        initListener()
    }

    /**
     * Fires for any follow or unfollow event, and reloads the whole list rather than editing
     * single rows.
     */
    @Subscribe
    fun followUnFollowYcTagEvent(event: FollowUnFollowYcTagEvent){
        ycViewModel.loadFollowTags()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
