/*
 * Shows a vertical list of OC items for the snuid passed in through the fragment arguments, using
 * data from a view model shared with the host activity. initView creates the list, adapter and
 * swipe-to-refresh, and mainLogic then sets the empty view, observes the view model's result and
 * sends the first request. Each request, whether first or from pull-to-refresh, goes through
 * getPostData. The observer replaces the adapter's data and stops the spinner. Tapping a row opens
 * the main page activity for that item's ocId.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SquareOCosplayListAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcItem
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SquareCosplayWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

open class SquareOCosplayFragment : BaseFragment() {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var verticalRecyclerView: RecyclerView? = null
    private var squareCosplayListAdapter: SquareOCosplayListAdapter? = null
    private var isLoaded = false
    private var themeId: String? = null
    private var tabTwo: SquareTabWrapper.TabTwo? = null
    private var emptyView: View? = null
    /**
     * Filled from the arguments in getData and reused by every refresh; it is an empty string when
     * no snuid was given.
     */
    private var snuid = ""
    /**
     * Backing list handed to the adapter once; later results replace the adapter's data through
     * setNewData instead of changing this list directly.
     */
    var ocEntities: MutableList<OcItem> = ArrayList()
    /**
     * Scoped to the activity, so the same instance and its LiveData are shared with other
     * fragments of that activity.
     */
    val squareMainPageViewModel: SquareMainPageViewModel by activityViewModels()


    companion object {
        private const val INTENT_SNUID = "intent_snuid"
        const val MAIN_PAGE_THEATER = "theater"

        // A null snuid is stored as an empty string, so getData never reads null from the
        // arguments.
        fun newInstance(
            snuid: String?
        ): SquareOCosplayFragment {
            val fragmen = SquareOCosplayFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_SNUID, snuid ?: "")
            fragmen.arguments = bundle
            return fragmen
        }
    }


    private fun getData() {
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        getPostData(snuid)
    }

    private fun getPostData(snuid: String) {
        squareMainPageViewModel.getYcOcChildList(snuid)
    }

    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout?.setOnRefreshListener { onRefreshTriggered() }
    }

    private fun onRefreshTriggered() {
//当下拉刷新被触发时执行操作
        getRefreshData()
    }

    /**
     * The empty view inflated here starts as GONE and is replaced later by the one built in
     * setEmptyView.
     */
    private fun initVerticalRecyclerView(recyclerView: RecyclerView) {
        val verticalLinearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = verticalLinearLayoutManager
        squareCosplayListAdapter =
            SquareOCosplayListAdapter(ocEntities)
        squareCosplayListAdapter?.setOnItemClickListener { adapter, view, position ->
            onItemClicked(
                adapter,
                view,
                position
            )
        }
        recyclerView.adapter = squareCosplayListAdapter
        emptyView = LayoutInflater.from(mActivity)
            .inflate(R.layout.empty_error_network, null)
        emptyView?.visibility = View.GONE
        squareCosplayListAdapter?.setEmptyView(emptyView)
    }

    /**
     * adapter.data[position] is cast to OcItem, and its ocId is converted to a string for the
     * activity route.
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        StatisticsHelper.trackEvent(660)
        OCosplayMainPageActivity.routeActivity(
            mActivity,
            (adapter.data[position] as OcItem).ocId.toString()
        )
    }

    /**
     * Only sends the request; the new list arrives through the observer registered in mainLogic.
     */
    fun getRefreshData() {
        getPostData(snuid)
    }

    fun getLoadMoreData() {

    }

    /**
     * A null ocItem leaves the current rows untouched, but the refresh spinner is still stopped.
     */
    private fun onCosplayLoaded(cosplayWrapper: SquareCosplayWrapper) {
        cosplayWrapper.ocItem?.let { squareCosplayListAdapter?.setNewData(it) }
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * The layout is inflated against the list's parent without being attached, so it gets that
     * parent's layout params. The 150dp top padding is converted to pixels.
     */
    private fun setEmptyView() {
        val empty = layoutInflater.inflate(
            R.layout.layout_gift_empty,
            verticalRecyclerView?.parent as ViewGroup,
            false
        )
        (verticalRecyclerView?.parent as ViewGroup).setBackgroundColor(Color.WHITE)
        empty.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
        (empty.findViewById(R.id.tv_empty) as TextView).text = "啊哦,暂时还没有内容呢~"
        squareCosplayListAdapter?.setEmptyView(empty)
    }

    override fun getResId(): Int {
        return R.layout.fragment_square_cosplay
    }

    override fun initView(view: View?) {
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        val recyclerView: RecyclerView? = view?.findViewById(R.id.verticalRecyclerView)
        verticalRecyclerView = recyclerView
        recyclerView?.let { initVerticalRecyclerView(it) }
        initSwipeRefreshLayout()
    }

    /**
     * The observer is tied to this fragment's lifecycle. setEmptyView and the observer reach the
     * adapter only through safe calls.
     */
    override fun mainLogic() {
        setEmptyView()
        squareMainPageViewModel.getYcOcChildList.observe(this) {
            onCosplayLoaded(it)
        }
        getData()
    }

}
