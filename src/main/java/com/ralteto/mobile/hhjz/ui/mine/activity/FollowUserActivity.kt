/*
 * Shows a paged list of the accounts a user follows, with pull-to-refresh, load-more and a follow
 * toggle on each row. The launching intent supplies the ids. mainLogic and onRefresh restart at
 * page 1, and each successful page either replaces the rows or appends to them, then advances
 * pageCur. Normal accounts toggle through the presenter, which reports back by row position in
 * onFollowStateChanged. Other identity types toggle through YcOcFollowViewModel and are flipped
 * locally by identity_id.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcOcFollowViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.adapter.FollowUserAdapter
import com.ralteto.mobile.hhjz.ui.mine.contract.IFollowUserContract
import com.ralteto.mobile.hhjz.ui.mine.presenter.FollowUserPresenter
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import kotlinx.android.synthetic.main.activity_follow_user_list.*

class FollowUserActivity : MvpBaseActivity<IFollowUserContract.IPresenter>(), IFollowUserContract.IView {
    
    // Handed to the adapter at construction and again in setNewData; the click handlers index it
    // directly with adapter positions.
    private val data = ArrayList<SquareItemWrapper.SquareCreateInfo>()
    private var snId = ""
    private var userId = -1
    // Next page to request: reset to 1 before a fresh load and incremented after every successful
    // response, so after the first page it holds 2.
    private var pageCur = 1
    // True when the last page came back full: 30 items keeps load-more going, while 29 sets it
    // false and the next scroll ends loading.
    private var hasMore = true
    private var isSelfPage = false
    private val adapter = FollowUserAdapter(data)
    private val ycOcFollowViewModel by viewModels<YcOcFollowViewModel>()
    private lateinit var emptyView: View
    
    // One dialog is reused for every unfollow confirmation; its confirm listener is replaced each
    // time it opens, so it acts on the row tapped last.
    private val followDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确认取消关注吗？")
            setPositiveText("确认", true)
            setNegativeText("取消", true)
        }
    }
    
    override fun getResId() = R.layout.activity_follow_user_list
    
    override fun getPresenterImpl() = FollowUserPresenter()
    
    override fun getViewImpl() = this
    
    // Requests page 1 as a refresh and shows the spinner until the success or failure callback
    // clears it.
    override fun mainLogic() {
        pageCur = 1
        presenter.getFollowList(snId, pageCur, PAGE_SIZE, false)
        refreshLayout.isRefreshing = true
    }
    
    override fun initView() {
        // Must run first, because isSelfPage decides the title and whether rows show action
        // buttons.
        parseBundle()
        titleLayout.layoutParams = (titleLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = StatusBarUtils.getStatusBarHeight(this@FollowUserActivity)
        }
        tv_title.text = if (isSelfPage) "我的关注" else "关注数"
        refreshLayout.setColorSchemeResources(R.color.normal_yellow)
        refreshLayout.setOnRefreshListener { onRefresh() }
        listView.layoutManager = LinearLayoutManager(this)
        emptyView = createEmptyView()
        adapter.showActionButtons = isSelfPage
        adapter.setEmptyView(emptyView)
        adapter.bindToRecyclerView(listView)
        // Hidden after binding so it appears only once a fresh load ends with no rows.
        emptyView.visibility = View.GONE
        initListener()
    }
    
    private fun createEmptyView() = View.inflate(this, R.layout.empty_search, null).also { root ->
        root.findViewById<TextView>(R.id.tv_empty).text = "还没有关注的人哦"
    }
    
    private fun onLoadMore() {
        if (hasMore) {
            // Uses the pageCur already advanced by the previous success, so no increment is needed
            // here.
            presenter.getFollowList(snId, pageCur, PAGE_SIZE, true)
        } else {
            adapter.loadMoreEnd(true)
        }
    }
    
    private fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int){
        // Guards against stale positions once the list has been replaced.
        if (i >= data.size || i < 0) return
        val item = data[i]
        when (view.id) {
            R.id.actionView -> {
                // Unfollowing asks for confirmation first, while following happens at once; an
                // open dialog is dismissed before it is shown again under the same tag.
                if (item.is_follow) {
                    if (followDialog.dialog?.isShowing == true) {
                        followDialog.dismiss()
                    }
                    followDialog.setConfirmListener {
                        if (item.isNormal()) {
                            // Passes position i so the presenter's result can be written back to
                            // this row in onFollowStateChanged.
                            presenter.followUnFollow(item.snuid, item.is_follow, i)
                        } else {
                            // The row is flipped on each emission of the returned LiveData,
                            // matched by identity_id rather than by position.
                            ycOcFollowViewModel.postCosUnfollow(item.identity_type, item.identity_id)
                                .observe(this) {
                                    flipFollow(item)
                                }
                        }
                    }
                    followDialog.show(supportFragmentManager, "followDialog")
                } else {
                    if (item.isNormal()) {
                        presenter.followUnFollow(item.snuid, item.is_follow, i)
                    } else {
                        ycOcFollowViewModel.postCosFollow(item.identity_type, item.identity_id)
                            .observe(this) {
                                flipFollow(item)
                            }
                    }
                }
            }
        }
    }
    
    private fun flipFollow(current: SquareItemWrapper.SquareCreateInfo) {
        // Inverts is_follow on the first row with the same identity_id and stops there.
        for ((index, k) in adapter.data.withIndex()) {
            if (current.identity_id == k.identity_id) {
                k.is_follow = !k.is_follow
                adapter.notifyItemChanged(index)
                break
            }
        }
    }
    
    private fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int){
        if (i >= data.size || i < 0) return
        val item = data[i]
        // Identity type picks the destination page; anything that is neither type opens the square
        // page by user_id and snuid.
        if (item.isYc()) {
            YCosplayMainPageActivity.routeActivity(this, item.identity_id)
        } else if (item.isOc()) {
            OCosplayMainPageActivity.routeActivity(this, item.identity_id)
        } else {
            SquareMainPageActivity.start(this, item.user_id, item.snuid)
        }
    }
    
    private fun onRefresh() {
        pageCur = 1
        presenter.getFollowList(snId, pageCur, PAGE_SIZE, false)
    }
    
    private fun parseBundle() {
        // Missing extras fall back to an empty id and -1.
        snId = intent?.getStringExtra(EXTRA_SN_UID) ?: ""
        userId = intent?.getIntExtra(EXTRA_USER_ID, -1) ?: -1
        isSelfPage = userId == CurrentUser.getUserId()
    }
    
    private fun initListener() {
        ViewClickUtils.click(tv_back) {
            onBack()
        }
        // Load-more is tied to listView, so scrolling near its end calls onLoadMore.
        adapter.setOnLoadMoreListener({ onLoadMore() }, listView)
        adapter.setOnItemClickListener(this::onItemClick)
        adapter.setOnItemChildClickListener(this::onItemChildClick)
    }
    
    override fun getFollowListSuccess(list: List<SquareItemWrapper.SquareCreateInfo>, isLoadMore: Boolean) {
        // Computed before pageCur++ and from this page's size only.
        hasMore = list.size >= PAGE_SIZE
        pageCur++
        if (!isLoadMore) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            // Turns off load-more when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage()
            refreshLayout.isRefreshing = false
            if (data.isEmpty()) {
                emptyView.visibility = View.VISIBLE
            }
        } else {
            adapter.addData(list)
            if (hasMore) {
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd(true)
            }
        }
    }
    
    override fun onFollowStateChanged(newState: Boolean, position: Int) {
        // The position was captured at click time, so it is checked against the current size
        // before use.
        if (position >= data.size || position < 0) return
        data[position].is_follow = newState
        adapter.notifyItemChanged(position)
    }
    
    // pageCur and hasMore stay unchanged here, so a retry asks for the same page again.
    override fun getFollowListFailed(message: String, isLoadMore: Boolean) {
        ToastUtils.show(message)
        if (!isLoadMore) {
            refreshLayout.isRefreshing = false
            if (data.isEmpty()) {
                emptyView.visibility = View.VISIBLE
            }
        } else {
            adapter.loadMoreComplete()
        }
    }
    
    companion object {
        
        private const val PAGE_SIZE = 30
        private const val EXTRA_SN_UID = "extra_sn_uid"
        private const val EXTRA_USER_ID = "extra_user_id"
        
        /**
         * A null snId is stored as a null extra; parseBundle then reads it back as an empty
         * string.
         */
        fun routeActivity(context: Context, userId: Int, snId: String?) {
            Intent(context, FollowUserActivity::class.java).run {
                putExtra(EXTRA_SN_UID, snId)
                putExtra(EXTRA_USER_ID, userId)
                context.startActivity(this)
            }
        }
    }
}
