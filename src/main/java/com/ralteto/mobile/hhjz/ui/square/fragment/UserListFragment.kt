/*
 * Shows a paged list of users found by a search text and lets each row follow or unfollow its
 * user. The search text arrives through fragment arguments or a NameEvent, and a
 * FollowUserPresenter fetches pages that come back through getFollowListSuccess or
 * getFollowListFailed. Those callbacks fill the shared data list that the adapter displays, and
 * they move pageCur and hasMore forward. A first-page load replaces the list and stops the refresh
 * spinner, while a load-more appends rows and updates the adapter's load-more footer.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.NameEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.contract.IFollowUserContract
import com.ralteto.mobile.hhjz.ui.mine.presenter.FollowUserPresenter
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.SearchFollowUserAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe

class UserListFragment : MvpBaseFragment<FollowUserPresenter>(), IFollowUserContract.IView {

    companion object {
        /**
         * Page length sent with every request; a reply holding at least this many items (30)
         * counts as a sign that another page exists.
         */
        private const val pageSize = 30

        /**
         * Stores the search text under "search_input", which initView reads back into searchKey.
         */
        fun newInstance(searchInput: String?): UserListFragment {
            val bundle = Bundle().apply {
                putString("search_input", searchInput)
            }
            val fragment = UserListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var listView: RecyclerView
    private lateinit var emptyView: View
    /**
     * This list instance is also the adapter's backing list, so every change to it must be
     * followed by a notify call.
     */
    private val data = arrayListOf<SquareItemWrapper.SquareCreateInfo>()
    /**
     * Number of the next page to request: reset to 1 before each first-page load and raised after
     * each successful reply.
     */
    private var pageCur = 1
    private var hasMore = true
    /**
     * Makes onSupportVisible fetch the first page only on the first time the fragment becomes
     * visible.
     */
    private var isInit = false
    private var searchKey: String? = null
    private val adapter: SearchFollowUserAdapter = SearchFollowUserAdapter(data)
    private var isSelfPage: Boolean = false

    override fun getResId() = R.layout.fragment_user_list

    private fun getEmptyView(): View {
        val emptyView: View = View.inflate(mActivity, R.layout.empty_search, null)
        val cTvEmptyTopTip = emptyView.findViewById<TextView>(R.id.cTvEmptyTopTip)
        cTvEmptyTopTip.text = "嗷，没有找到满足条件的内容(⊙-⊙)"
        return emptyView
    }

    /**
     * A single dialog reused for every unfollow; its confirm listener is replaced on each click,
     * so it always acts on the row most recently tapped.
     */
    private val followDialog: TipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确认取消关注吗？")
            setPositiveText("确认", true)
            setNegativeText("取消", true)
        }
    }

    private fun initListener() {
        // Load-more either closes the footer when no page remains, or requests pageCur as a
        // load-more so the reply is appended to the list.
        adapter.setOnLoadMoreListener({
            if (!hasMore) {
                adapter.loadMoreEnd(true)
            } else {
                searchKey?.let {
                    presenter.getSearchList(it, pageCur, pageSize, true)
                }
            }
        }, listView)


        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val square = if (position in 0 until data.size) data[position] else return@OnItemClickListener
            SquareMainPageActivity.start(mActivity, square.user_id, square.snuid)
            StatisticsHelper.trackEvent(449)
        }

        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val square = if (position in 0 until data.size) data[position] else return@OnItemChildClickListener
            when (view.id) {
                //关注
                R.id.actionView -> {
                    // Unfollowing asks for confirmation first, while following is sent at once.
                    // The current is_follow value and the row position go to the presenter, and
                    // the row only changes when onFollowStateChanged reports back.
                    if (square.is_follow) {
                        // Closes the dialog if it is still showing before it is shown again.
                        if (followDialog.dialog != null && followDialog.dialog!!.isShowing) {
                            followDialog.dismiss()
                        }
                        followDialog.setConfirmListener {
                            presenter.followUnFollow(square.snuid, square.is_follow, position)
                        }
                        followDialog.show(childFragmentManager, "followDialog")
                    } else {
                        presenter.followUnFollow(square.snuid, square.is_follow, position)
                        StatisticsHelper.trackEvent(450)
                    }
                }
            }
        }
    }

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun getPresenterImpl() = FollowUserPresenter()


    override fun onFollowStateChanged(isFollowed: Boolean, pos: Int) {
        // The position comes from the original click, so it is checked against the list as it is
        // now.
        if (pos in 0 until data.size) {
            data[pos].apply {
                is_follow = isFollowed
                adapter.notifyItemChanged(pos)
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!isInit) {
            pageCur = 1
            presenter.getSearchList(searchKey, pageCur, pageSize, false)
        }
        isInit = true
    }

    override fun mainLogic() {

    }

    override fun initView(rootView: View) {
        if (arguments != null) {
            searchKey = arguments!!.getString("search_input")
        }

        // Needed to receive NameEvent; onDestroy undoes this registration.
        EventBusHelper.registerIfNotRegistered(this)
        refreshLayout = rootView.findViewById(R.id.refreshLayout)
        listView = rootView.findViewById(R.id.listView)
        refreshLayout.setColorSchemeResources(R.color.normal_yellow)
        refreshLayout.setOnRefreshListener {
            pageCur = 1
            presenter.getSearchList(searchKey, pageCur, pageSize, false)
        }
        listView.layoutManager = LinearLayoutManager(mActivity)
        emptyView = getEmptyView()
        adapter.setEmptyView(emptyView)
        // Binds the adapter to the list; the empty view stays hidden until a first-page load ends
        // with no rows.
        adapter.bindToRecyclerView(listView)
        emptyView.visibility = View.GONE
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun searchKeyChangedEvent(event: NameEvent) {
        searchKey = event.name
        pageCur = 1
        searchKey?.let {
            presenter.getSearchList(it, pageCur, pageSize, false)
        }
    }

    override fun getFollowListSuccess(squares: List<SquareItemWrapper.SquareCreateInfo>, isLoadMore: Boolean) {
        // For example, a reply of 30 rows sets hasMore to true and moves pageCur from 1 to 2,
        // while a reply of 12 rows sets hasMore to false.
        hasMore = squares.size >= pageSize
        pageCur++
        if (!isLoadMore) {
            data.clear()
        }
        data.addAll(squares)
        adapter.notifyDataSetChanged()
        if (isLoadMore) {
            if (hasMore) {
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd(true)
            }
        } else {
            // On a first page the footer is turned off when the rows do not fill the screen, and
            // the empty view is shown only if nothing came back.
            adapter.disableLoadMoreIfNotFullPage()
            refreshLayout.isRefreshing = false
            if (data.isEmpty()) emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * On failure pageCur stays the same, so the next load-more or refresh asks for the same page
     * again.
     */
    override fun getFollowListFailed(message: String, isLoadMore: Boolean) {
        ToastUtils.showShort(message)
        if (isLoadMore) {
            adapter.loadMoreComplete()
        } else {
            refreshLayout.isRefreshing = false
            if (data.isEmpty()) emptyView.visibility = View.VISIBLE
        }
    }
}
