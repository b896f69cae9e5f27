/*
 * Shows a list of sub-tabs with one child content fragment per tab. createObserver reads the
 * FollowTagBean argument and asks YcViewModel for the sub-tab list. When that list arrives, it
 * fills the tab adapter and builds one child fragment for each tab in frameLayout. Clicking a tab
 * selects it in the adapter, shows the matching child and scrolls the tab list. The click position
 * indexes allFragments directly, so the adapter data and the fragment list must stay in the same
 * order.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentYcPlaySubBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class YcPlaySubFragment : BaseDbFragment<FragmentYcPlaySubBinding>() {

    companion object {
        const val TAB_BEAN = "tab_bean"
        /**
         * The bean is stored under TAB_BEAN so that createObserver can read it back from the
         * arguments.
         */
        fun newInstance(ocBabyTabBean: FollowTagBean): YcPlaySubFragment {
            val bundle = Bundle()
            bundle.putParcelable(TAB_BEAN, ocBabyTabBean)
            val fragment = YcPlaySubFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is null when no TAB_BEAN argument was supplied, and it is passed as is to every child
     * fragment.
     */
    private var followTagBean: FollowTagBean? = null

    private var tabAdapter = OcIslandBabyTabAdapter()
    private val ycViewModel by viewModels<YcViewModel>()
    /**
     * initFragment replaces this list whenever a non-empty tab list arrives, and entry i belongs
     * to adapter item i.
     */
    private var allFragments = mutableListOf<YcPlaySubContentFragment>()

    override fun createObserver() {
        // The bean is read here, before any tab list is observed, so initFragment already has it
        // when it builds the children.
        followTagBean = arguments?.getParcelable(TAB_BEAN)
        ycViewModel.getYcSubTabList()
        ycViewModel.ycSubTabList.observe(this) {
            tabAdapter.setNewData(it.list)
            // The fragments are built from the adapter's data after setNewData, so they follow
            // exactly what the tab list shows.
            val tabList = tabAdapter.getData()
            initFragment(tabList)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.setAdapter(tabAdapter)
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(8f),0,false))
        tabAdapter.onItemClick(200) { _, _, position ->
            tabAdapter.selectPosition(position)
            // runCatching drops any exception thrown here, for example when the clicked position
            // has no matching entry in allFragments.
            kotlin.runCatching {
                showHideFragment(allFragments[position])
                // Scroll so that the neighbouring tabs of the selected one stay visible
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // For example, if the first visible tab is 3 and tab 4 is clicked, 4 - 3 = 1, so
                // the list scrolls to 3 to keep the previous tab visible. Tab 0 has no previous
                // tab, so it scrolls to 0.
                if (position - firstVisibleItemPosition <= 1) {
                    binding.recyclerView.scrollToPosition(if (position == 0) 0 else position - 1)
                }
                // For example, with 10 tabs, if the last visible tab is 7 and tab 6 is clicked,
                // the list scrolls to 7. If the clicked tab is already the last index, it scrolls
                // to that index instead.
                if (lastVisibleItemPosition - position <= 1) {
                    val lastIndex = tabAdapter.data.size - 1
                    binding.recyclerView.scrollToPosition(if (position + 1 <= lastIndex) position + 1 else lastIndex)
                }
            }
        }
    }

    private fun initFragment(list: List<YcOcBabyTabBean>) {
        // On an empty list the method returns early, so allFragments and any child fragments
        // already loaded stay unchanged.
        if (list.isEmpty()) {
            return
        }
        allFragments = list.map {
            YcPlaySubContentFragment.newInstance(followTagBean, it)
        }.toMutableList()
        // All children are loaded into frameLayout at once, and index 0 picks the first tab's
        // fragment as the one to show.
        loadMultipleRootFragment(R.id.frameLayout, 0, *allFragments.toTypedArray())
    }
}
