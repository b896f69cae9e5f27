/*
 * Loads the hobby community's home feed twenty posts at a time into a list that the adapter draws.
 * Swipe-to-refresh reloads page one, and the adapter's load-more asks for the page after the last
 * one that loaded. The page counter changes only when a request succeeds, so a failed load-more
 * retries the same page. mainLogic relies on initView having run first, because it uses the
 * refresh layout that initView finds.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.activity.DDCirclePostDetailActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.FriendCircleAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import io.reactivex.disposables.Disposable

/**
 * The square's hobby tab (theme "hobby"): the hobby community's latest posts, page by page, with
 * their comment previews; a comment or "all comments" opens the post with its comments.
 */
class FriendLatestTrends : BaseFragment() {

    companion object {
        private const val PAGE_SIZE = 20

        fun newInstance() = FriendLatestTrends()
    }

    /**
     * The adapter holds this same list, so every change here is followed by a notify call.
     */
    private val items = mutableListOf<SquareItemWrapper.SquareItem>()
    private val adapter = FriendCircleAdapter(items)
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * The last page that loaded successfully; starts at 1.
     */
    private var page = 1

    override fun getResId() = R.layout.fragment_friend_latest_trends

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        val listView = view.findViewById<RecyclerView>(R.id.listView)
        listView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        listView.adapter = adapter
        // Tapping a comment and tapping more comments open the post detail the same way; the
        // tapped comment itself is not passed on.
        adapter.onCommentClickListener = object : FriendCircleAdapter.OnCommentClickListener {
            override fun onCommentItemClick(item: SquareItemWrapper.SquareItem, childCommentBean: TheaterCommentEntity) {
                DDCirclePostDetailActivity.routeActivity(mActivity, item.post_id, true)
            }

            override fun onCommentMoreClick(item: SquareItemWrapper.SquareItem) {
                DDCirclePostDetailActivity.routeActivity(mActivity, item.post_id, true)
            }
        }
        // Load-more asks for page + 1: after page 3 has loaded, the next request is for page 4.
        adapter.setOnLoadMoreListener({ load(page + 1) }, listView)
        refreshLayout.setOnRefreshListener { load(1) }
    }

    override fun mainLogic() {
        refreshLayout.isRefreshing = true
        load(1)
    }

    private fun load(pageIndex: Int) {
        RetrofitManager.getInstance().authApi.getHobbyCommunityHome(pageIndex, PAGE_SIZE)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SquareItemWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(data: SquareItemWrapper?) {
                    refreshLayout.isRefreshing = false
                    // Page one clears the old items before adding, so a refresh replaces the list
                    // while later pages append to it.
                    page = pageIndex
                    if (pageIndex == 1) items.clear()
                    data?.list?.let { items.addAll(it) }
                    adapter.notifyDataSetChanged()
                    // A null response, or one marked over, stops further load-more; otherwise the
                    // adapter may ask for another page.
                    if (data == null || data.over) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
                }

                override fun onFailure(message: String?) {
                    refreshLayout.isRefreshing = false
                    // A failure leaves items and page as they were, so the list keeps what it
                    // already showed.
                    adapter.loadMoreFail()
                    message?.let { ToastUtils.show(it) }
                }
            })
    }
}
