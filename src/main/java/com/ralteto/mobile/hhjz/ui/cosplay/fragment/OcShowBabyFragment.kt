/*
 * Shows a horizontal strip of tabs and, under it, a child content fragment for the selected tab.
 * initData asks the view model for the tab list. When the list is observed, the adapter is
 * refilled and one content fragment is built per tab. Tab clicks show the fragment at the same
 * index and scroll the strip.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentOcShowBabyBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.ClickBinding
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class OcShowBabyFragment : BaseDbFragment<FragmentOcShowBabyBinding>() {
    companion object {
        fun newInstance(): OcShowBabyFragment {
            val args = Bundle()
            val fragment = OcShowBabyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var tabAdapter = OcIslandBabyTabAdapter()
    private val ocViewModel by viewModels<OcViewModel>()

    /**
     * Indexed like the adapter's tabs, so a click position picks its fragment; replaced each time
     * a non-empty list arrives.
     */
    private var allFragments = mutableListOf<OcShowBabyContentFragment>()

    override fun createObserver() {
        ocViewModel.ocTabList.observe(this) {
            tabAdapter.setNewData(it.list)
            // Uses the adapter's data after setNewData so the fragments follow the tabs as
            // displayed.
            initFragment(tabAdapter.data)
        }

    }

    override fun initData() {
        super.initData()
        ocViewModel.getOcBabyTabList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.tabAdapter = tabAdapter
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(8f), 0, false))
        ClickBinding.onItemClick(tabAdapter, 200L) { _, _, position ->
            tabAdapter.selectPosition(position)
            // A click whose position has no fragment throws inside this block; runCatching
            // swallows it and skips the scrolling.
            kotlin.runCatching {
                showHideFragment(allFragments[position])
                // Keep the neighbouring tabs of the selected one in view
                val layoutM = binding.recyclerView.layoutManager as LinearLayoutManager
                val first = layoutM.findFirstVisibleItemPosition()
                val last = layoutM.findLastVisibleItemPosition()
                // E.g. first visible 3, tap 4: 4 - 3 = 1, so it scrolls to 3 and the previous tab
                // shows; tapping 0 stays at 0.
                if (position - first <= 1) {
                    binding.recyclerView.scrollToPosition(if (position == 0) 0 else position - 1)
                }
                // E.g. last visible 9, tap 8: scrolls to 9, clamped to the final index when the
                // tap is at the end.
                if (last - position <= 1) {
                    val lastPos = tabAdapter.data.size - 1
                    binding.recyclerView.scrollToPosition(if (position + 1 <= lastPos) position + 1 else lastPos)
                }
            }
        }
    }

    private fun initFragment(data: List<YcOcBabyTabBean>) {
        // An empty list leaves the earlier fragments in place.
        if (data.isEmpty()) return
        allFragments = data.map { OcShowBabyContentFragment.newInstance(it) }.toMutableList()
        allFragments.toTypedArray().apply {
            loadMultipleRootFragment(R.id.fl_container, 0,  *this)
        }
    }
}
