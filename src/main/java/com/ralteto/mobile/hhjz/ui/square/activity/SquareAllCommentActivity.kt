/*
 * Shows every comment on one post, with three sort tabs, pull-to-refresh, a bottom reply bar and
 * picking an image for a reply. The post id from the intent goes to SquareCommentListView, which
 * does the loading and editing; its callbacks stop the refresh spinner, hide the placeholder and
 * rewrite the total count. Deletions and complaints are posted on the event bus, and
 * TheaterCommentEvent and TextCountEvent arriving from the bus are passed back into the list view.
 * Image picking spans two calls: onPickGallery stores the reply dialog and opens the album, then
 * onActivityResult sends the first chosen image to that dialog.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.event.TextCountEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentListViewOperateListener
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.square.widget.SquareCommentBottomReplyView
import com.ralteto.mobile.hhjz.ui.square.widget.SquareCommentListView
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SquareAllCommentActivity : BaseActivity() {

    companion object {

        /**
         * Tags the album request so that onActivityResult can pick out its result.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        private const val INTENT_POST_ID = "intent_post_id"

        /**
         * Starts the screen only when an Activity can be resolved from the context; otherwise the
         * elvis returns and nothing starts.
         */
        fun routeActivity(context: Context, postId: String) {
            val contextCom: Activity = when (context) {
                is Activity -> context
                is Fragment -> context.activity
                else -> null
            } ?: return

            val i = Intent(contextCom, SquareAllCommentActivity::class.java)
            i.putExtra(INTENT_POST_ID, postId)
            contextCom.startActivity(i)
        }
    }

    /**
     * Assigned in initRecyclerView, so any use before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentRecyclerView: SquareCommentListView
    private lateinit var tvTip: TextView
    private lateinit var tvTotal: TextView
    private lateinit var tvDefault: TextView
    private lateinit var tvHot: TextView
    private lateinit var tvNew: TextView
    private lateinit var ivPlaceHolder: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Stays "0" when the intent has no post id, because mainLogic then returns before assigning
     * it.
     */
    private var postId = "0"

    /**
     * 当前的总评论数
     */
    private var total = 0

    /**
     * 排序方式
     * default(默认)、ctime(按时间)、zan(按赞)
     */
    private var order = "default"

    /**
     * Set in onPickGallery and read in onActivityResult; while it is null, a returned image is
     * dropped through the safe call.
     */
    private var squareCommentReplyDialog: SquareCommentReplyDialog? = null

    /**
     * loading dialog
     */
    private var loadingDialog: LoadingDialog = LoadingDialog()

    /**
     * 当主评论添加/删除回复
     */
    private fun notifyReplyCount(replyCount: Int) {
        // Replaces the total with the count from the list view rather than adding to it, so
        // repeated callbacks cannot push it out of step.
        total = replyCount
        val totalText = CountFormatter.formatCount(replyCount)
        tvTotal.text = totalText
    }

    private fun postAddOrRemoveCommentEvent(comment: TheaterCommentEntity, act: String) {
        val event = TheaterCommentEvent()
        // The event's action carries the reply target's muid when present and non-empty, else an
        // empty string; content carries the add or remove action.
        event.action = if (comment.replyCommentBean != null && !TextUtils.isEmpty(comment.replyCommentBean.muid)) {
            comment.replyCommentBean.muid
        } else {
            ""
        }
        event.content = act
        event.comment = comment
        EventBusHelper.postEvent(event)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }
        findViewById<SquareCommentBottomReplyView>(R.id.bottom_reply_view).setOnSquareCommentBottomReplyViewClickListener(object : SquareCommentBottomReplyView.ReplyViewListener {

            override fun onReplyClick() {
                // Both arguments are empty strings; what they select is decided inside
                // SquareCommentListView.
                commentRecyclerView.showReplyDialog("", "")
            }

        })
        tvDefault.setOnClickListener {
            // Checked before any state changes, so an offline tap keeps the previous tab selected
            // and leaves order unchanged.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("连接失败,请检查网络")
                return@setOnClickListener
            }
            tvDefault.setSelected(true)
            tvHot.setSelected(false)
            tvNew.setSelected(false)
            order = "default"
            // Every load in this file passes false as the first argument together with the current
            // order.
            commentRecyclerView.loadComments(false, order)
        }
        tvHot.setOnClickListener {
            // Tracked before the network check, so the event is counted even when the tap then
            // fails offline.
            StatisticsHelper.trackEvent(312)
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("连接失败,请检查网络")
                return@setOnClickListener
            }
            tvDefault.setSelected(false)
            tvHot.setSelected(true)
            tvNew.setSelected(false)
            order = "zan"
            commentRecyclerView.loadComments(false, order)
        }
        tvNew.setOnClickListener {
            StatisticsHelper.trackEvent(288)
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("连接失败,请检查网络")
                return@setOnClickListener
            }
            tvDefault.setSelected(false)
            tvHot.setSelected(false)
            tvNew.setSelected(true)
            order = "ctime"
            commentRecyclerView.loadComments(false, order)
        }
    }

    private fun initRecyclerView() {
        commentRecyclerView = findViewById(R.id.swipe_recycler_layout)
    }

    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.normal_yellow)
            setOnRefreshListener {
                // Reloads with the current order, so a refresh keeps the chosen sort tab.
                commentRecyclerView.loadComments(false, order)
            }
        }
    }

    /**
     * Needs commentRecyclerView, which initView assigns, so initView must already have run.
     */
    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)

        // Without a post id, no listener is set and nothing is loaded.
        val postId = intent.getStringExtra(INTENT_POST_ID) ?: return
        this.postId = postId
        commentRecyclerView.setPostInfo(postId)

        commentRecyclerView.setOnSquareCommentListViewOperateListener(object : SquareCommentListViewOperateListener {

            override fun onGetCommentsSuccessful() {
                super.onGetCommentsSuccessful()
                swipeRefreshLayout.isRefreshing = false
                ivPlaceHolder.visibility = View.GONE
            }

            override fun onCreateCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {
                super.onCreateCommentSuccessful(comment, replyCount)
                swipeRefreshLayout.isRefreshing = false
                ivPlaceHolder.visibility = View.GONE
                notifyReplyCount(replyCount)
            }

            override fun onCreateCommentFail() {
                super.onCreateCommentFail()
                loadingDialog.dismiss()
            }

            override fun onGetChildCommentsFail() {
                super.onGetChildCommentsFail()
                loadingDialog.dismiss()
            }

            override fun onDeleteCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {
                super.onDeleteCommentSuccessful(comment, replyCount)
                notifyReplyCount(replyCount)
                // This activity also subscribes to TheaterCommentEvent, so its own
                // event comes back through updateTheaterCommentActivity, as well as reaching other
                // screens.
                postAddOrRemoveCommentEvent(comment, TheaterCommentEvent.ACTION_REMOVE)
            }

            override fun onComplainCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {
                super.onComplainCommentSuccessful(comment, replyCount)
                loadingDialog.dismiss()
                notifyReplyCount(replyCount)
                postAddOrRemoveCommentEvent(comment, TheaterCommentEvent.ACTION_ADD)
            }

            override fun onPickGallery(dialog: Dialog) {
                super.onPickGallery(dialog)
                // Throws ClassCastException if the list view hands over any other Dialog type.
                squareCommentReplyDialog = dialog as SquareCommentReplyDialog
                // Only one photo can be picked, matching onActivityResult, which uses the first
                // URI alone.
                AlbumActivity.openAlbum(this@SquareAllCommentActivity,
                    OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .clickReturnMode(true)
                        .isShowSelectableMark(false)
                        .submitButtonVisible(false)
                        .build(), REQUEST_CODE_TAKE_IMAGE)
            }

        })
        // The first load uses "default", matching the tab selected in initView.
        commentRecyclerView.loadComments(false, order)
    }

    override fun initView() {
        // mainLogic registers again through the same helper.
        EventBusHelper.registerIfNotRegistered(this)

        findViewById<TextView>(R.id.tv_title).text = "评论"

        findViewById<TextView?>(R.id.tv_tip).apply {
            tvTip = this
        }

        findViewById<TextView>(R.id.tv_total).apply {
            tvTotal = this
        }

        findViewById<TextView>(R.id.tv_default).apply {
            tvDefault = this
        }

        // The view with id tv_read is bound as the hot tab, which sorts by "zan".
        findViewById<TextView>(R.id.tv_read).apply {
            tvHot = this
        }

        findViewById<TextView>(R.id.tv_new).apply {
            tvNew = this
        }

        findViewById<ImageView>(R.id.iv_place_holder).apply {
            ivPlaceHolder = this
        }

        TextViewUtils2.setBold(tvTip)
        // Preselects the default tab to match the starting order.
        tvDefault.isSelected = true

        initListener()
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                data?.let {
                    val uriStringList = AlbumResultHelper.parseResult(it)
                    if (!uriStringList.isNullOrEmpty()) {
                        // The first callback hands the processed image to the stored dialog; the
                        // second passes the returned disposable to addDisposable.
                        AlbumResultHelper.handleImage(this, uriStringList[0], {
                            squareCommentReplyDialog?.setImgSrc(it)
                        }, {
                            addDisposable(it)
                        })
                    }
                }
            }
        }
    }

    /**
     * Return the layout id.
     *
     * @return the layout id
     */
    override fun getResId(): Int = R.layout.activity_square_discuss

    override fun onDestroy() {
        super.onDestroy()
        // Releases the list view before leaving the event bus.
        commentRecyclerView.release()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TheaterCommentEvent) {
        // The event's action, comment and content are passed back in the same roles
        // postAddOrRemoveCommentEvent filled them, and the resulting count rewrites the total.
        commentRecyclerView.addOrRemoveCommentFromDetail(event.action, event.comment, event.content) { replyCount ->
            notifyReplyCount(replyCount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TextCountEvent) {
        // Passes the text, enabled flag and count from the event on to the list view.
        commentRecyclerView.handlerCommentFromDetail(event.text, event.enabled, event.count)
    }

}
