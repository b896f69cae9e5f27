/*
 * Shows one user's followers as a paged list that can be pulled to refresh. getParam supplies the
 * user id and a type flag. Every load calls OcYcFollowViewModel.loadPage with the current page, a
 * fixed page size of 30 and a refresh flag. The observer in createObserver reads mUiState and
 * either replaces or extends the adapter's data. page is shared state: refresh sets it to 1,
 * load-more raises it before the request, and a failed load lowers it again.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcFollowBinding
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcFollowAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBundle
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcFollowViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity

class OcYcFollowFragment : BaseOnlyFragment<FragmentOcYcFollowBinding, OcYcFollowBundle>() {

    private var userId: String = ""
    /**
     * One-based page number sent with each request; the rollback on failure never takes it below
     * 1.
     */
    private var page = 1
    private val pageSize = 30
    private var type = 1

    private val viewModel by viewModels<OcYcFollowViewModel>()

    private val adapter = OcYcFollowAdapter()

    private fun getEmptyView(): View {
        val view = View.inflate(requireContext(), R.layout.empty_search, null)
        view.findViewById<TextView>(R.id.tv_tips).text = "还没有粉丝哦"
        return view
    }

    override fun createObserver() {
        viewModel.mUiState.observe(this) { state ->
            requireView().apply {
                val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                // Cleared on every result, success or failure, so the spinner always stops.
                refreshLayout.isRefreshing = false
                if (state.success) {
                    // A refresh replaces the list, a load-more appends to it
                    if (state.isRefresh) {
                        adapter.setNewData(state.data?.list)
                    } else {
                        state.data?.list?.let { adapter.addData(it) }
                    }
                    if (state.data?.isOver() == true) {
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreComplete()
                    }
                    // Checked after the new rows are applied, so the tip view is attached only
                    // when the list is still empty, such as an empty first page.
                    if (adapter.data.isEmpty()) {
                        val emptyView = getEmptyView()
                        adapter.emptyView = emptyView
                    }
                } else {
                    adapter.loadMoreFail()
                    // Undoes the increment made in the load-more listener, so the next attempt
                    // asks for the same page again. For example, a failed load of page 3 leaves
                    // page at 2. The guard keeps page at 1 when a refresh fails.
                    if (page > 1) page--
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.loadPage(isOc(), userId, page, pageSize, true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.fragment = this
        setTitle("粉丝")
        setSaveVisible(false)
        setBackClickListener {
            navigateUp()
        }
        binding.swipeRefresh.let {
            it.setColorSchemeResources(R.color.normal_yellow)
            it.setOnRefreshListener {
                page = 1
                viewModel.loadPage(isOc(), userId, page, pageSize, true)
            }
        }
        adapter.setOnLoadMoreListener({
            // Raised before the request is sent; the observer lowers it again if the request
            // fails.
            page++
            viewModel.loadPage(isOc(), userId, page, pageSize, false)
        }, binding.recyclerView)

        adapter.onItemClick { _, _, position ->
            val item = adapter.getItem(position)
            item?.let {
                // The row is redrawn right away, before the profile screen opens, so its updated
                // state is already shown on return.
                it.setFansOld()
                adapter.notifyItemChanged(position)
                SquareMainPageActivity.start(
                    context = requireContext(),
                    userId = it.id.toInt(),
                )
            }
        }
    }

    fun getFollowAdapter(): OcYcFollowAdapter {
        return adapter
    }

    override fun getParam(param: OcYcFollowBundle) {
        userId = param.id
        type = param.type
    }

    /**
     * Type 1 sends true as the first argument of loadPage; any other value sends false.
     */
    fun isOc() = type == 1
}
