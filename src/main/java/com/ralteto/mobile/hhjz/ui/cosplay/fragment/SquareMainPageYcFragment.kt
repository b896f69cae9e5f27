/*
 * Shows a paged list of dynamics for one yc id on the square theater screen. It reuses the base
 * fragment's page, pageSize, adapter and recyclerView. loadTheaters reads the id from the
 * arguments and must run before loadMore or loadFirstPage, which reuse the stored id. After the
 * base class handles each result, a new empty view with a white background is installed.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcOcDynamicListViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareTheaterFragment

class SquareMainPageYcFragment : SquareTheaterFragment() {

    private var ycId = ""
    private val ycViewModel: YcOcDynamicListViewModel by lazy {
        ViewModelProvider(this).get(YcOcDynamicListViewModel::class.java)
    }

    override fun loadTheaters() {
        ycId = arguments?.getString(INTENT_YCID) ?: ""
        // Resetting page means the first load always requests page 1.
        page = 1
        loadData()
    }

    override fun loadMore() {
        // Example: after the first load page is 1, so the next loadMore requests page 2 with the
        // same pageSize.
        page++
        loadData()
    }

    override fun loadFirstPage() {
        page = 1
        loadData()
    }

    private fun loadData(){
        // All three loaders end here and pass the current ycId, page and pageSize.
        ycViewModel.getYcDynamicList(ycId, page, pageSize)
    }

    override fun handleTheaterSearch(
        adapter: TheaterSearchAdapter?,
        data: MutableList<TheaterSearch>?,
        refreshLayout: SwipeRefreshLayout?,
        searchWrapper: SearchWrapper?
    ) {
        // The base handling runs first. The empty view is then set on every call, whatever data
        // came back.
        super.handleTheaterSearch(adapter, data, refreshLayout, searchWrapper)
        showEmptyView()
    }

    private fun showEmptyView() {
        // Inflated against the list's parent with attachToRoot false, so the parent's layout
        // params apply without adding the view. The parent is also set to white.
        val emptyView = layoutInflater.inflate(R.layout.layout_gift_empty, recyclerView.parent as ViewGroup, false)
        (recyclerView.parent as ViewGroup).setBackgroundColor(Color.WHITE)
        // A top padding of 150dp, converted to pixels for the screen density, pushes the empty
        // text down.
        emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
        (emptyView.findViewById<TextView>(R.id.empty_text)).text = "啊哦,暂时还没有内容呢~"
        adapter.emptyView = emptyView
    }

    companion object {
        private const val INTENT_YCID = "intent_ycid"
        fun newInstance(ycId:String?) =
                SquareMainPageYcFragment().apply {
                    arguments = Bundle().apply {
                        // A null id is stored as an empty string, so loadTheaters always reads a
                        // non-null value.
                        putString(INTENT_YCID, ycId ?: "")
                    }
                }
    }

}
