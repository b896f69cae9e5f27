/*
 * Shows a role's dynamic posts in a pull-to-refresh list with load-more, requesting them through a
 * fragment-scoped view model and keeping the list in step with event-bus notifications. mainLogic
 * reads the arguments, registers for events, observes the view model's success and failure
 * LiveData, then makes the first request; pull-to-refresh and load-more call the same getData
 * path. Forwarded posts are inserted near the top, collected posts are replaced in place, and
 * edited-away posts are removed, with a placeholder added when the list is empty.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ForwardPostSuccessEvent
import com.ralteto.mobile.hhjz.event.PostCollectSuccessEvent
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher
import com.ralteto.mobile.hhjz.ui.login.bean.DynamicList
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareMainPageActivityAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RoleIndexPageViewModel
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoleSquareMainPageDynamicFragment : BaseFragment() {

    /**
     * Filled from the arguments in mainLogic; each stays 0 until then.
     */
    private var starKey: Int = 0
    private var starValue: Int = 0
    private var clerkId: Int = 0
    override fun getResId(): Int {
        return R.layout.fragment_square_main_page_activity
    }

    companion object {
        private const val STAR_KEY = "star_key"
        private const val STAR_VALUE = "star_value"
        private const val CLERK_ID = "clerk_id"

        /**
         * The clerk id travels as a String in the Bundle and is parsed back to Int in mainLogic,
         * where a non-numeric value such as "abc" becomes 0.
         */
        fun newInstance(starKey: Int, starValue: Int, clerkId: String): RoleSquareMainPageDynamicFragment {
            val args = Bundle().apply {
                putInt(STAR_KEY, starKey)
                putInt(STAR_VALUE, starValue)
                putString(CLERK_ID, clerkId)
            }
            return RoleSquareMainPageDynamicFragment().apply { arguments = args }
        }
    }

    private val adapter: SquareMainPageActivityAdapter by lazy {
        SquareMainPageActivityAdapter()
    }

    private var page = 1
    private val PAGE_SIZE = 30

    private fun getData() {

        // Results do not come back from this call; they arrive through the LiveData observers
        // attached in mainLogic.
        roleIndexPageViewModel.fetchDynamicWrapper(starKey, starValue,  clerkId , 10, "")
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so every call here reaches
     * the same instance.
     */
    private val roleIndexPageViewModel: RoleIndexPageViewModel by lazy {
        ViewModelProvider(this).get(RoleIndexPageViewModel::class.java)
    }

    private fun onDataLoaded(list: DynamicList?) {
        // Ends the spinner that was started in initSwipeRefreshView or by a pull gesture.
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
    }

    private fun onLoadError(msg: String?) {


        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
        // loadMoreFail puts the adapter's footer into its failed state, and setEmpty then adds the
        // placeholder if nothing is listed.
        adapter.loadMoreFail()
        setEmpty()
        msg?.apply {
            ToastUtils.show(this)
        }
    }

    private fun initRecyclerView() {

        var linearLayoutManager = LinearLayoutManager(activity)

        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL;
        rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Binding to the recycler view lets the adapter fire onLoadMore when the list is scrolled
        // to its end.
        adapter.setOnLoadMoreListener({ onLoadMore() }, rootView.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onLoadMore() {
        page++
        getData()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The click position indexes adapter.data directly, and the cast throws if an item is not
        // a SquareItem.
        val activitiesItem = this.adapter.data[position]
        ClickDispatcher.handleActivityClick(activity, activitiesItem as SquareItemWrapper.SquareItem, false)
    }


    private fun initSwipeRefreshView() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setColorSchemeResources(R.color.normal_yellow)
        // Showing the spinner at setup covers the first request made in mainLogic.
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = true

        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        page = 1
        getData()
    }

    private fun setEmpty() {
        // Checking emptyViewCount keeps repeated calls from inflating and setting a second
        // placeholder.
        if (adapter.data.size == 0 && adapter.emptyViewCount == 0) {
            // Inflating against the parent without attaching gives the view non-null layoutParams,
            // which the next lines change.
            val emptyView = layoutInflater.inflate(R.layout.layout_gift_empty, rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.parent as ViewGroup, false)
            val lp = emptyView.layoutParams
            lp.width = ScreenUtil.getCachedScreenWidth()
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            emptyView.layoutParams = lp
            emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
            val content: TextView = emptyView.findViewById(R.id.content)
            content.text = "暂无动态"
            adapter.emptyView = emptyView
        }
    }




    @Subscribe
    fun forwardPostSuccessEvent(event: ForwardPostSuccessEvent) {
        val squareItem = event.squareItem
        // The post goes into the data list at index headerLayoutCount, and the list then scrolls
        // to position 0. Without a threadMode, EventBus calls this on the thread that posted the
        // event.
        adapter.addData(adapter.headerLayoutCount, squareItem)
        adapter.notifyItemRangeChanged(adapter.headerLayoutCount, adapter.data.size)
        rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(0)
    }

    override fun initView(view: View) {
        initSwipeRefreshView()
        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in mainLogic, which skips registering again if the fragment
        // is already registered.
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postZanEvent(event: PostCollectSuccessEvent) {
        val item = event.item ?: return
        // The lookup depends on the item's equals. The payload 1 requests a partial rebind, and
        // the header count converts the data index to an adapter position.
        val indexOf = adapter.data.indexOf(item)
        if (indexOf >= 0 && indexOf <  adapter.data.size) {
            adapter.data[indexOf] = item
            adapter.notifyItemChanged(indexOf + adapter.headerLayoutCount, 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostEditEvent(event: SquareItemEvent) {
        event.item?.apply {
            val indexOf = adapter.data.indexOf(this)
            if (indexOf >= 0 && indexOf < adapter.data.size) {
                // After removal, setEmpty shows the placeholder if this was the last post.
                adapter.remove(indexOf)
                setEmpty()
            }
        }
    }

    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)

        // The !! assertions require that arguments exist, as they do when the fragment is built
        // through newInstance.
        starKey =  arguments?.getInt(STAR_KEY, 0)!!
        starValue =  arguments?.getInt(STAR_VALUE, 0)!!
        // newInstance stores the clerk id as a String
        clerkId =  arguments?.getString(CLERK_ID, "0")!!.toIntOrNull() ?: 0

        // Using the fragment as lifecycle owner stops delivery once it is destroyed.
        roleIndexPageViewModel.getDynamicWrapper().observe(this, ::onDataLoaded)
        roleIndexPageViewModel.getDynamicWrapperFail().observe(this, ::onLoadError)
        getData()
    }

    /**
     * Caches views by resource id, and onDestroyView clears it so views from a discarded hierarchy
     * are not returned.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Lookups go through this.view, and a miss is not cached, so a later call tries findViewById
     * again.
     */
    fun findViewCached(resourceId: Int): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = this.view?.findViewById(resourceId)

            if (view != null) {
                viewCache[resourceId] = view
            }
        }

        return view
    }


    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        clearViewCache()
    }

}
