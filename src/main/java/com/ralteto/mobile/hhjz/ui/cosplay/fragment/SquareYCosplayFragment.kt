/*
 * Shows a pull-to-refresh vertical list of cosplay items for one user id, which is passed in
 * through the fragment arguments. initView builds the RecyclerView, its adapter and the swipe
 * layout. mainLogic then installs the empty view, observes the view model's child-list LiveData
 * and requests the first load. Every load, first or refresh, calls the activity-scoped view model
 * with the stored snuid. Results come back only through that observer, which replaces the adapter
 * data and stops the spinner.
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
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SquareYCosplayListAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YucItem
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

open class SquareYCosplayFragment : BaseFragment() {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var verticalRecyclerView: RecyclerView? = null
    private var squareCosplayListAdapter: SquareYCosplayListAdapter? = null

    private var isLoaded: Boolean = false

    private var themeId: String? = null
    private var tabTwo: SquareTabWrapper.TabTwo? = null

    private var emptyView: View? = null
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * LiveData.
     */
    val squareMainPageViewModel by activityViewModels<SquareMainPageViewModel>()

    /**
     * Stays empty when the argument is missing, so getData never passes null.
     */
    private var snuid: String = ""

    companion object {
        private const val INTENT_SNUID = "intent_snuid"
        const val MAIN_PAGE_THEATER = "theater"

        /**
         * A null id is stored as an empty string.
         */
        fun newInstance(snuid: String?): SquareYCosplayFragment {
            val bundle = Bundle()
            bundle.putString(INTENT_SNUID, snuid ?: "")
            val fragment = SquareYCosplayFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getResId(): Int = R.layout.fragment_square_cosplay

    override fun initView(view: View?) {
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        verticalRecyclerView = view?.findViewById(R.id.verticalRecyclerView)
        verticalRecyclerView?.apply { initVerticalRecyclerView(this) }
        initSwipeRefreshLayout()
    }

    /**
     * Must run after initView: setEmptyView reads the RecyclerView's parent and the adapter
     * created there.
     */
    override fun mainLogic() {
        setEmptyView()
        // If yucItem is null, the list is left unchanged but the refresh spinner is still cleared.
        squareMainPageViewModel.getYcOcChildList.observe(this) {
            it.yucItem?.let { item -> squareCosplayListAdapter?.setNewData(item) }
            swipeRefreshLayout?.isRefreshing = false
        }
        getPostData()
    }

    fun getLoadMoreData() {

    }

    private fun getPostData() {
        // Read from the arguments on each call rather than once at creation.
        this.snuid = arguments?.getString(INTENT_SNUID) ?: ""
        getData()
    }

    private fun getData() {
        squareMainPageViewModel.getYcOcChildList(snuid)
    }

    /**
     * Starts empty, so the adapter shows its empty view until the first result arrives.
     */
    var ycEntities: List<YucItem> = ArrayList()

    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout?.setOnRefreshListener { getRefreshData() }
    }

    private fun initVerticalRecyclerView(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(mActivity)
        squareCosplayListAdapter = SquareYCosplayListAdapter(ycEntities).apply {
            setOnItemClickListener { adapter, _, position ->
                StatisticsHelper.trackEvent(661)
                // The clicked row's data is cast to YucItem, and its id is passed on as a string.
                YCosplayMainPageActivity.routeActivity(mActivity, ((adapter.data[position] as YucItem).yucId).toString())
            }
        }
        view.adapter = squareCosplayListAdapter

        val layoutInflater = LayoutInflater.from(mActivity)
        // Inflated without a parent and hidden; setEmptyView later replaces it.
        emptyView = layoutInflater.inflate(R.layout.empty_error_network, null)
        emptyView?.run { visibility = View.GONE }
        squareCosplayListAdapter?.setEmptyView(emptyView)
    }

    /**
     * Re-requests the same snuid; the observer in mainLogic clears the spinner when data arrives.
     */
    fun getRefreshData() {
        getData()
    }

    private fun setEmptyView() {
        // Passing the parent with attachToRoot false gives correct layout params without adding
        // the view to the parent.
        val inflate =
            layoutInflater.inflate(R.layout.layout_gift_empty, verticalRecyclerView?.parent as ViewGroup, false)
        (verticalRecyclerView?.parent as ViewGroup).setBackgroundColor(Color.WHITE)
        // The 150dp top padding pushes the message down from the top of the list.
        inflate.setPadding(0, DensityUtils.dp2px(150F), 0, 0)
        inflate.findViewById<TextView>(R.id.emptyText).text = "啊哦,暂时还没有内容呢~"
        // Replaces the hidden network-error view installed in initVerticalRecyclerView.
        squareCosplayListAdapter?.setEmptyView(inflate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
