/*
 * Fragment that shows a paged, pull-to-refresh list of square posts for the snuid and type passed
 * in its arguments. mainLogic registers with the event bus, reads the arguments and loads page 1.
 * Pull-to-refresh resets the page to 1 and load-more advances it; both call getData, which
 * replaces or appends the adapter's data and sets the load-more state. Event bus handlers keep the
 * list in step with actions taken elsewhere: collect events update an item in place,
 * SquareItemEvent removes one, and forward events insert a post at the top. Registration in
 * mainLogic is paired with unregistration in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.event.ForwardPostSuccessEvent
import com.ralteto.mobile.hhjz.event.PostCollectSuccessEvent
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.cosplay.helper.PostDetailNavigator
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareMainPageActivityAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_square_main_page_activity.view.recyclerView
import kotlinx.android.synthetic.main.fragment_square_main_page_activity.view.swipeRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 介绍：广场主页 列表 页面
 */
class SquareMainPageActivityFragment : BaseFragment() {
    /**
     * Page number of the next request. Page 1 replaces the adapter's data and any later page
     * appends to it.
     */
    private var page = 1
    private val PAGE_SIZE = 30
    private var snuid = ""
    private var type = ""

    private val adapter: SquareMainPageActivityAdapter by lazy { SquareMainPageActivityAdapter() }


    /**分页加载广场数据*/
    private fun getData() {
        RetrofitManager.getInstance().authApi.getHomePosts(snuid, type, page, PAGE_SIZE)
            .compose(RxSchedulers.applySchedulers()).subscribe(object :
                HttpResultCallback<SquareItemWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Hands the subscription to the base fragment's addDisposable so it is tracked
                    // with the fragment's other requests.
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    rootView.swipeRefreshLayout.isRefreshing = false
                    // Rolls the page back so the next load-more asks for the same page again. For
                    // example, if loading page 3 fails, page returns to 2 and the next load-more
                    // requests 3 again. Page 1 is never rolled back.
                    if (page > 1) page--
                    adapter.loadMoreFail()
                    setEmpty()
                    msg?.let { ToastUtils.showShort(it) }
                }

                override fun onSuccess(datas: SquareItemWrapper?) {
                    rootView.swipeRefreshLayout.isRefreshing = false
                    // A null response or a null allChildList leaves this list empty, so a refresh
                    // that returns nothing clears the list.
                    val tempList: MutableList<SquareItemWrapper.SquareItem> = ArrayList()
                    datas?.allChildList?.let { tempList.addAll(it) }
                    if (page == 1) {
                        adapter.setNewData(tempList)
                    } else {
                        adapter.addData(tempList)
                    }

                    // When the server marks the data as over, load-more stops. Otherwise load-more
                    // is re-armed for the next page.
                    if (datas?.over == true) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                    setEmpty()
                }
            })
    }

    override fun getResId(): Int {
        return R.layout.fragment_square_main_page_activity
    }

    override fun initView(view: View) {
        initSwipeRefreshView()
        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread because it changes adapter data and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postZanEvent(event: PostCollectSuccessEvent) {
        val squareItem = event.item ?: return
        // indexOf depends on SquareItem equality. When the item is not found it returns -1, which
        // fails the range check and leaves the list unchanged.
        val index = adapter.data.indexOf(squareItem)
        if (index in 0 until adapter.data.size) {
            adapter.data[index] = squareItem
            // Header rows are not part of adapter.data, so the header count is added to get the
            // adapter position. Payload 1 is passed with the change notice.
            adapter.notifyItemChanged(index + adapter.headerLayoutCount, 1)
        }
    }

    /**只处理删除*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostEditEvent(event: SquareItemEvent) {
        val squareItem = event.item ?: return
        val index = adapter.data.indexOf(squareItem)
        // Only items already in the list are removed, and the empty view is checked afterwards in
        // case the list is now empty.
        if (index in 0 until adapter.data.size) {
            adapter.remove(index)
            setEmpty()
        }
    }

    @Subscribe
    fun forwardPostSuccessEvent(event: ForwardPostSuccessEvent) {
        val value = event.squareItem
        // Inserts the forwarded post into data at index headerLayoutCount, refreshes the rows from
        // that point, and scrolls to the top so the new post is visible.
        adapter.addData(adapter.headerLayoutCount, value)
        adapter.notifyItemRangeChanged(adapter.headerLayoutCount, adapter.data.size)
        rootView.recyclerView.scrollToPosition(0)
    }

    override fun mainLogic() {
        EventBusHelper.register(this)
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        type = arguments?.getString(INTENT_TYPE) ?: ""
        getData()
    }

    private fun initSwipeRefreshView() {
        rootView.swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        // Shows the spinner for the first load started in mainLogic. Both request callbacks clear
        // it.
        rootView.swipeRefreshLayout.isRefreshing = true
        rootView.swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rootView.recyclerView.layoutManager = layoutManager
        rootView.recyclerView.adapter = adapter
        // Called when the list reaches its end: advances the page and fetches the next batch.
        adapter.setOnLoadMoreListener({
            page++
            getData()
        }, rootView.recyclerView)
        adapter.setOnItemClickListener { adapter, _, position ->
            val squareItem = this@SquareMainPageActivityFragment.adapter.data[position]
            val idData = squareItem.user_identity
            // Posts that carry identity data open the detail screen with its id, type and icon.
            // All other posts go through ClickDispatcher.
            if (idData != null) {
                //身份数据不为空时一并传入身份信息
                PostDetailNavigator.openSquarePost(
                    activity,
                    squareItem,
                    false,
                    idData.identityId.toString(),
                    idData.identityType.toString(),
                    idData.identityIcon
                )
            } else {
                ClickDispatcher.handleActivityClick(activity, squareItem, false)
            }
        }
    }

    private fun setEmpty() {
        // Adds the empty view only when there are no items and none is set yet, so calling this
        // after every load does not inflate it again.
        if (adapter.data.size == 0 && adapter.emptyViewCount == 0) {
            val emptyView =
                layoutInflater.inflate(R.layout.layout_gift_empty, rootView.recyclerView.parent as ViewGroup, false)
            emptyView.setBackgroundColor(Color.parseColor("#ffffff"))
            val layoutParams = emptyView.layoutParams
            // Sets the empty view to the cached screen width and full height, with top padding so
            // the message sits 150dp down.
            layoutParams.width = ScreenUtil.getCachedScreenWidth()
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            emptyView.layoutParams = layoutParams
            emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
            val tackLookTV = emptyView.findViewById<TextView>(R.id.tackLookTV)
            tackLookTV.text = "暂无动态"
            adapter.setEmptyView(emptyView)
        }
    }

    companion object {
        private const val INTENT_TYPE = "INTENT_TYPE"

        private const val INTENT_SNUID = "INTENT_SNUID"

        /**
         * A null snuid is stored as an empty string, matching the default that mainLogic uses when
         * the argument is missing.
         */
        fun newInstance(snuid: String?, type: String): SquareMainPageActivityFragment {
            val fragment = SquareMainPageActivityFragment()
            val args = Bundle()
            args.putString(INTENT_SNUID, snuid ?: "")
            args.putString(INTENT_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

}
