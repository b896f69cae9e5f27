/*
 * Shows a paged list of a user's fans and lets the viewer follow back or unfollow each one.
 * initView reads the intent extras, sizes the pages, and wires refresh, load-more and item clicks
 * to the adapter; mainLogic then asks the presenter for page 1. The presenter answers through
 * getFollowFanSuccess/Failed and followUserSuccess/Failed, which replace or append adapter rows
 * and patch their mutual-follow flags. The page field is shared by refresh, load-more and the
 * failure handler, so it must always hold the last page requested.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcOcFollowViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowFanAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareCreateInfo
import com.ralteto.mobile.hhjz.ui.square.contract.FollowFansContract
import com.ralteto.mobile.hhjz.ui.square.presenter.FollowFansPresenter
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.activity_follow_fans.*

class FollowFansActivity : MvpBaseActivity<FollowFansContract.IPresenter>(), FollowFansContract.IView {

    // Passed unchanged to every presenter request; the launchers for the current user send an
    // empty string here.
    private var snuId: String = ""
    // Compared with CurrentUser.getUserId() to choose the adapter mode and the title; defaults to
    // 0 when the extra is absent.
    private var userId = 0
    private lateinit var adapter: FollowFanAdapter
    private var page = 1
    // Used both as the request size and as the threshold below which a returned page counts as the
    // last one.
    private var pageSize = PAGE_SIZE
    private val ycOcFollowViewModel: YcOcFollowViewModel by viewModels()
    // Created once and reused; its confirm listener is replaced on every unfollow click, so it
    // always acts on the most recently clicked row.
    private val followDialog: TipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确认取消关注吗？")
            setPositiveText("确认", true)
            setNegativeText("取消", true)
        }
    }

    override fun getPresenterImpl(): FollowFansContract.IPresenter {
        return FollowFansPresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_follow_fans
    }

    override fun initView() {
        snuId = intent.getStringExtra(INTENT_SNUID) ?: ""
        userId = intent.getIntExtra(INTENT_USER_ID, 0)
        // Requested page size is kept within [PAGE_SIZE, 100], then padded by 10
        val size = intent.getIntExtra(EXTRA_PAGE_SIZE, PAGE_SIZE)
        pageSize = if (size < PAGE_SIZE) PAGE_SIZE else size
        if (pageSize > 100) {
            pageSize = 100
        }
        // Worked values: an extra of 20 becomes 30 and then 40, 250 becomes 100 and then 110, and
        // a missing extra gives 40.
        pageSize += 10
        // True only when viewing one's own fans.
        adapter = FollowFanAdapter(userId == CurrentUser.getUserId())

        if (userId == CurrentUser.getUserId()) {
            setTitleText("我的粉丝")
        } else {
            setTitleText("粉丝数")
        }
        cl_title.setBackgroundColor(Color.TRANSPARENT)

        tv_left.click {
            finish()
        }

        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        recyclerView.run {
            adapter = this@FollowFansActivity.adapter
            layoutManager = LinearLayoutManager(this@FollowFansActivity)
            // Shown when setNewData receives an empty list.
            this@FollowFansActivity.adapter.setEmptyView(getEmptyView())
            this@FollowFansActivity.adapter.setOnLoadMoreListener({ onLoadMore() }, recyclerView)
            this@FollowFansActivity.adapter.setOnItemChildClickListener { adapter, view, position ->
                onFollowItemChildClick(adapter, view, position)
            }
            this@FollowFansActivity.adapter.setOnItemClickListener { adapter, view, position ->
                onFanItemClick(adapter, view, position)
            }
        }
    }

    override fun mainLogic() {
        swipeRefreshLayout.isRefreshing = true
        // The page field already starts at 1, so this first load agrees with the counter that
        // load-more increments.
        presenter.getFollowFans(snuId, 1,pageSize)
    }

    override fun getFollowFanSuccess(data: List<SquareCreateInfo>, currentPage: Int) {
        // The page number echoed by the presenter decides between replacing and appending, and
        // only a first-page result stops the refresh spinner.
        if (currentPage == 1){
            adapter.setNewData(data)
            swipeRefreshLayout.isRefreshing = false
        }else{
            adapter.addData(data)
            adapter.loadMoreComplete()
        }

        // A short page ends load-more. With pageSize 40, a page of 25 rows stops paging, while a
        // full final page of 40 lets one more request run, and its shorter result ends it.
        if (data.size < pageSize){
            adapter.loadMoreEnd(true)
        }
    }

    override fun getFollowFanFailed(msg: String, currentPage: Int) {
        swipeRefreshLayout.isRefreshing = false
        // A failed first page only stops the spinner and shows the message; later pages also roll
        // the counter back.
        if (currentPage>1){
            // Rolling back makes the next load-more ask for the same page again, so page 3 failing
            // leaves page at 2 and the retry requests 3. The equality check keeps a refresh that
            // already reset page to 1 from being overwritten.
            if (page == currentPage) page = currentPage - 1
            adapter.loadMoreFail()
        }
        ToastUtils.show(msg, false)
    }

    override fun followUserSuccess(snuId: String, follow: Int) {
        // Every row with that snuid is updated. A follow value other than 0 or 1 changes no row
        // but still redraws the list.
        val followItemList = adapter.data.filter { it.snuid == snuId }
        followItemList.forEach {
            when (follow) {
                0 -> {
                    it.is_mutual_follow = false
                    ToastUtils.show("已取消关注")
                }
                1 -> {
                    it.is_mutual_follow = true
                    ToastUtils.showToast("关注成功！同好圈能看到TA的所有动态啦~", true)
                }
            }
        }
        // A full redraw is used because the positions of the matching rows are not tracked.
        adapter.notifyDataSetChanged()
    }

    override fun followUserFailed(msg: String) {
        ToastUtils.show(msg, false)
    }

    private fun getData(page: Int) {
        presenter.getFollowFans(snuId, page,pageSize)
    }

    private fun getEmptyView() = View.inflate(this,R.layout.empty_search,null).apply {
        findViewById<TextView>(R.id.text).text = "暂时还没有粉丝呢~"
    }

    private fun onRefresh() {
        page = 1
        getData(page)
    }

    private fun onLoadMore() {
        // The counter is raised before the request, so each load-more asks for the page after the
        // last one loaded.
        getData(++page)
    }

    private fun onFollowItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position]
        if (item is SquareCreateInfo) {
            // Following is sent at once with 1, while unfollowing waits for the dialog and then
            // sends 0.
            if (!item.is_mutual_follow) {//未互关，点击关注
                val snuid = item.snuid
                presenter.followUser(snuid, 1)
            } else {//已互关注，点击是取消关注,弹窗确认
                followDialog.setConfirmListener { unfollowUser(item, it) }
                followDialog.show(supportFragmentManager, "followDialog")
            }
        }
    }

    private fun unfollowUser(item: Any?, it: String) {
        // The cast relies on the caller having already checked that the item is a
        // SquareCreateInfo.
        val snuid = (item as SquareCreateInfo).snuid
        presenter.followUser(snuid,0)
    }


    private fun onFanItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position]
        if (item is SquareCreateInfo) {
            // The unread flag is cleared locally and only that row is redrawn before the profile
            // page opens.
            if (item.is_unread_fan){
                item.is_unread_fan = false
                adapter.notifyItemChanged(position)
            }
            item.run {
                SquareMainPageActivity.start(this@FollowFansActivity, this.user_id,this.snuid)
            }
        }
    }

    companion object {
        const val INTENT_SNUID = "intent_snuid"
        const val INTENT_USER_ID = "intent_user_id"
        const val EXTRA_PAGE_SIZE = "extra_page_size"
        const val PAGE_SIZE = 30

        /**
         * Opens the current user's own list with an empty snuId and the default page size.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, FollowFansActivity::class.java)
            intent.putExtra(INTENT_SNUID, "")
            intent.putExtra(INTENT_USER_ID, CurrentUser.getUserId())
            activity.startActivity(intent)
        }

        /**
         * Same as the first launcher, but also passes a page size, which initView clamps and pads.
         */
        fun startActivity(activity: Activity,pageSize: Int) {
            val intent = Intent(activity, FollowFansActivity::class.java)
            intent.putExtra(INTENT_SNUID, "")
            intent.putExtra(INTENT_USER_ID, CurrentUser.getUserId())
            intent.putExtra(EXTRA_PAGE_SIZE, pageSize)
            activity.startActivity(intent)
        }

        /**
         * Opens another user's list. Whether it counts as "mine" depends on whether userId matches
         * the current user.
         */
        fun startActivity(activity: Activity,snuid: String,userId:Int) {
            val intent = Intent(activity, FollowFansActivity::class.java)
            intent.putExtra(INTENT_SNUID, snuid)
            intent.putExtra(INTENT_USER_ID, userId)
            activity.startActivity(intent)
        }

        /**
         * Context variant of the first launcher, for callers that are not an Activity.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, FollowFansActivity::class.java)
            intent.putExtra(INTENT_SNUID, "")
            intent.putExtra(INTENT_USER_ID, CurrentUser.getUserId())
            context.startActivity(intent)
        }
    }
}
