/*
 * Shows a paged list of comment and like events and lets the user open profiles, replies and
 * original posts from each row. mainLogic shows a loading dialog and asks the presenter for the
 * first page. The presenter answers through showComments or showError, which fill or clear
 * commendList and drive the adapter's load-more state. Swipe-to-refresh reloads from offset 0, and
 * load-more asks for the next offset with the last item's muid as a cursor. mainLogic must run
 * before either callback, since both dismiss loadingDialog with a non-null assertion, and initView
 * must run before any reply arrives, since commendAdapter and swipeRefreshLayout are lateinit.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper
import com.ralteto.mobile.hhjz.ui.mine.adapter.CommendAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.CommendContract
import com.ralteto.mobile.hhjz.ui.mine.dialog.QnLoadingDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.CommendPresenter
import com.ralteto.mobile.hhjz.ui.role.activity.TheaterRecommendActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class CommendActivity : MvpBaseActivity<CommendPresenter>(), CommendContract.IView {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var recyclerNotice: RecyclerView? = null
    /**
     * The adapter is built over this same list, so changing it and then calling
     * notifyDataSetChanged is how rows are updated.
     */
    private val commendList = ArrayList<CommentOrZanWrapper.EventsBean>()
    private lateinit var commendAdapter: CommendAdapter
    /**
     * Zero means a first page or refresh, which replaces the list. Any other value is the offset
     * of a load-more, which appends to it.
     */
    private var pageSkip = 0
    private var emptyView: View? = null
    private var tvDesc: TextView? = null
    private val pageSize = 30
    /**
     * Holds the last reply. Its over flag stops further load-more, and its columnId drives the
     * empty view's button.
     */
    private var commentWrapper: CommentOrZanWrapper? = null

    /**
     * Load-more sends this as its cursor. With 30 rows it is the muid of row 29, and it is "" when
     * the list is empty, the same value refresh sends.
     */
    private val lastMuid: String
        get() = if (commendList.isEmpty()) "" else commendList[commendList.size - 1].muid

    private var loadingDialog: QnLoadingDialog? = null

    override fun getPresenterImpl(): CommendPresenter {
        return CommendPresenter()
    }

    override fun getViewImpl(): MvpView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_commend
    }

    /**
     * Stops both spinners, marks load-more failed and shows the shared empty view with the error
     * text. The rows already shown stay in the list.
     */
    override fun showError(msg: String?) {
        commendAdapter.loadMoreFail()
        swipeRefreshLayout.isRefreshing = false
        setDataError()
        loadingDialog!!.dismiss()
    }

    override fun mainLogic() {
        loadingDialog = QnLoadingDialog(this)
        loadingDialog!!.show()
        presenter.postComment(pageSize, 0, "")
    }

    /**
     * The empty text is set before the reply is checked, so an earlier error text is always
     * replaced. A null reply counts as a failed load-more and leaves the list as it is.
     */
    override fun showComments(wrapper: CommentOrZanWrapper?) {
        swipeRefreshLayout.isRefreshing = false
        commentWrapper = wrapper
        setDataEmpty()
        loadingDialog!!.dismiss()
        if (wrapper == null) {
            commendAdapter.loadMoreFail()
            return
        }
        val events = wrapper.events
        // With no events a first page or refresh clears the list, a later page keeps it; load-more
        // is closed only when the server marks the feed as over.
        if (events == null || events.size == 0) {
            if (pageSkip == 0) {
                commendList.clear()
                commendAdapter.notifyDataSetChanged()
            }
            if (wrapper.over) {
                commendAdapter.loadMoreEnd()
            } else {
                commendAdapter.loadMoreFail()
            }
            return
        }
        // For example, with 30 rows a load-more sets pageSkip to 30, and a full page here brings
        // the list to 60 rows. A refresh instead clears the list first.
        if (pageSkip == 0) {
            commendList.clear()
        }
        commendList.addAll(events)
        commendAdapter.notifyDataSetChanged()
        // loadMoreComplete keeps paging open. loadMoreEnd stops it once the server says the feed
        // is over.
        if (wrapper.over) {
            commendAdapter.loadMoreEnd()
        } else {
            commendAdapter.loadMoreComplete()
        }
    }

    override fun initView() {
        initTitleView()
        initRecycleView()
        initListener()
    }

    /**
     * Inflates emptyView only once. Its tvDesc is reused for both the empty and the error state,
     * so only the text changes between them.
     */
    private fun initRecycleView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        recyclerNotice = findViewById(R.id.recycler_notice)
        commendAdapter = CommendAdapter(commendList)
        recyclerNotice!!.adapter = commendAdapter
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerNotice!!.layoutManager = mLinearLayoutManager
        // Adds a 12dp gap between rows in the colour given here.
        recyclerNotice!!.addItemDecoration(SpacesItemDecoration(0, DensityUtils.dp2px(12F), Color.parseColor("#f2f4f7")))
        emptyView = View.inflate(this, R.layout.empty_comment, null)
        tvDesc = emptyView!!.findViewById(R.id.tv_desc)
        commendAdapter.disableLoadMoreIfNotFullPage(recyclerNotice)
    }

    private fun initTitleView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvTitle.text = "赞"
        TextViewUtils2.setBold(tvTitle)
        tvRight.visibility = View.GONE
        findViewById<View>(R.id.layout_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Same view as setDataError, but with the empty-list text.
     */
    private fun setDataEmpty() {
        tvDesc!!.text = getString(R.string.empty_commend_txt)
        commendAdapter.setEmptyView(emptyView)
    }

    private fun setDataError() {
        tvDesc!!.text = getString(R.string.error_comment_txt)
        commendAdapter.setEmptyView(emptyView)
    }

    private fun initListener() {
        // When the last reply was marked over, paging ends without a request. Otherwise the offset
        // becomes the current row count.
        commendAdapter.setOnLoadMoreListener({
            if (commentWrapper != null && commentWrapper?.over == true) {
                commendAdapter.loadMoreEnd()
                swipeRefreshLayout.isRefreshing = false
                return@setOnLoadMoreListener
            }
            pageSkip = commendList.size
            presenter.postComment(pageSize, pageSkip, lastMuid)
        }, recyclerNotice)
        // Resetting pageSkip to 0 makes showComments replace the list rather than append to it.
        swipeRefreshLayout.setOnRefreshListener {
            pageSkip = 0
            swipeRefreshLayout.isRefreshing = true
            presenter.postComment(pageSize, pageSkip, "")
        }
        // Does nothing until a reply has arrived. The theater is looked up by the reply's columnId
        // and the current user. If none is found, a null chat key is passed on.
        emptyView!!.findViewById<View>(R.id.tv_quest).setOnClickListener {
            val wrapper = commentWrapper ?: return@setOnClickListener
            val entity = HelperRegistry.getTheaterStore().findTheater(wrapper.columnId.toString(), CurrentUser.getUserId())
            TheaterRecommendActivity.startActivity(this, 2, EnterType(EnterType.PAGE_FROM_TEARTER_SEARCH), entity?.getGroup_chat_key())
        }
        // Avatar, wear and name clicks open the actor's square page using actionUserId and
        // actionSnuid.
        commendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CommentOrZanWrapper.EventsBean
            if (view.id == R.id.iv_wear || view.id == R.id.img_avatar || view.id == R.id.tv_name) {
                SquareMainPageActivity.start(this, bean.actionUserId, bean.actionSnuid)
            } else if (view.id == R.id.other_reply_parent) {
                // Comment items check only whether the target was deleted. Other items check the
                // second target first and then the user's own reply. When one of these was
                // deleted, its text is toasted and no link is opened.
                if (bean.isCommentItem) {
                    if (bean.isTargetDelete) {
                        ToastHelper.showOrUpdateToast(bean.targetContent, false)
                        return@setOnItemChildClickListener
                    }
                } else {
                    if (bean.isSecondTargetDelete) {
                        ToastHelper.showOrUpdateToast(bean.secondTargetText, false)
                        return@setOnItemChildClickListener
                    }
                    if (bean.isMyReplyDeleted) {
                        ToastHelper.showOrUpdateToast(bean.targetContent, false)
                        return@setOnItemChildClickListener
                    }
                }
                IntentHelper.handleScheme(this, bean.targetLink)
            } else if (view.id == R.id.tv_my_reply) {

            } else if (view.id == R.id.rl_origin_content) { //点击原文
                // Comment items open targetLink and other items open secondTargetLink. Each is
                // guarded by the deleted flag that matches it.
                if (bean.isCommentItem) {
                    if (bean.isTargetDelete) {
                        ToastHelper.showOrUpdateToast(bean.targetContent, false)
                        return@setOnItemChildClickListener
                    }
                    IntentHelper.handleScheme(this, bean.targetLink)
                } else {
                    if (bean.isSecondTargetDelete) {
                        ToastHelper.showOrUpdateToast(bean.secondTargetText, false)
                        return@setOnItemChildClickListener
                    }
                    IntentHelper.handleScheme(this, bean.secondTargetLink)
                }
            }
        }
    }
}
