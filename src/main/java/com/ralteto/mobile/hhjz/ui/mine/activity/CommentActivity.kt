/*
 * Shows a paged list of comment events or "@" mention events, chosen by a type extra, with
 * pull-to-refresh, load-more and tap handling for each row. initView sets the title, list, adapter
 * and listeners, and initListener2 sends the first request through the presenter. The presenter
 * answers through showCommentsSuccess or showCommentsFail, which fill commentList (the list the
 * adapter displays) and update the footer, spinner and empty view. pageSkip and commentType are
 * shared by every request, and the first request reads commentType, so initView must run before
 * initListener2. Taps open a profile, open a scheme link, show a toast for deleted content, or
 * open a reply dialog whose camera and album result is passed back through
 * theaterCommentReplyDialog.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralteto.mobile.hhjz.R
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.mine.adapter.CommentAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.CommentContract
import com.ralteto.mobile.hhjz.ui.mine.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.mine.presenter.CommentPresenter
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * 评论
 */

class CommentActivity : TakePhotoActivity<CommentPresenter>(), CommentContract.IView {

    /**
     * Two entry points: startActivity always passes COMMENT_VALUE, and startActivityWithType
     * passes any caller-supplied type.
     */
    companion object Companion {

        const val COMMENT_VALUE = "comment"
        private const val TYPE_KEY = "type"

        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra(TYPE_KEY, COMMENT_VALUE)
            context.startActivity(intent)
        }

        const val AT_VALUE = "at"

        @JvmStatic
        fun startActivityWithType(context: Context, type: String) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra(TYPE_KEY, type)
            context.startActivity(intent)
        }
    }

    private lateinit var commentAdapter: CommentAdapter
    /**
     * The adapter is built on this same list instance, so clearing or adding to it followed by
     * notifyDataSetChanged is how rows change on screen.
     */
    private val commentList: ArrayList<CommentOrZanWrapper.EventsBean> = ArrayList()
    /**
     * Stays null until a reply dialog asks for the camera, and is then kept so onImagesSelected
     * can pass the picked image to it.
     */
    private var theaterCommentReplyDialog: TheaterCommentReplyDialog? = null
    /**
     * Holds the last response, including null; load-more checks only its over flag, and a null
     * wrapper counts as not over.
     */
    private var commentWrapper: CommentOrZanWrapper? = null
    private lateinit var recyclerNotice: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    private lateinit var tvDesc: TextView
    private lateinit var loadingDialog: LoadingDialog2
    /**
     * Offset of the next request; 0 marks a first load or refresh, and in that case a successful
     * response replaces the rows instead of appending.
     */
    private var pageSkip: Int = 0

    private fun initTitleView() {
        // A missing extra becomes "", which does not equal COMMENT_VALUE, so the screen falls back
        // to the "@你" mode.
        commentType = intent.getStringExtra(TYPE_KEY) ?: ""
        val tvTitle = findViewById<TextView>(io.rong.imkit.R.id.tv_title)
        val negativeTv = findViewById<TextView>(R.id.tv_negative)
        var text = "所有评论"
        if (commentType != COMMENT_VALUE) {
            text = "@你"
        }
        tvTitle.text = text
        TextViewUtils2.setBold(tvTitle)
        negativeTv.visibility = View.GONE
        findViewById<View>(R.id.tv_back).setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun setDataEmpty() {

        tvDesc.text =
            if (commentType == COMMENT_VALUE) getString(R.string.empty_comment_txt) else "还没有消息呢"
        // Called on every successful response, so the empty view always shows the text for the
        // current type whenever the adapter has no rows.
        commentAdapter.setEmptyView(emptyView)

    }

    private fun setDataError() {

        tvDesc.text =
            getString(R.string.error_comment_txt)
        commentAdapter.setEmptyView(emptyView)

    }

    /**
     * Handles rows flagged as theater, theater content or post, and always returns true so the
     * caller stops after it. A tap on the row's own content region opens the target, while a tap
     * on the other party's reply area opens actionLink. Deleted content shows a toast and opens no
     * link.
     */
    private fun onTheaterChildClick(view: View, bean: CommentOrZanWrapper.EventsBean): Boolean {
        if (view.id == R.id.my_reply_parent || view.id == R.id.rl_origin_content) {
            if (bean.isTheater) {
                //评论的小剧场
                if (bean.isTargetDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
                // For example, a row of my own comment (isCommentItem) opens targetLink, and a
                // reply to me opens secondTargetLink.
                val link =
                    if (bean.isCommentItem) bean.targetLink else bean.secondTargetLink
                IntentHelper.handleScheme(this, link)
            } else if (bean.isTheaterContent) {
                //评论的小剧场内容
                if (bean.isTargetDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
                val link =
                    if (bean.isCommentItem) bean.targetLink else bean.secondTargetLink
                IntentHelper.handleScheme(this, link)
            } else if (bean.isPost) {
                //评论的长文
                if (bean.isTargetDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
                val link =
                    if (bean.isCommentItem) bean.targetLink else bean.secondTargetLink
                IntentHelper.handleScheme(this, link)
            }
        } else if (view.id == R.id.other_reply_view) {
            if (bean.isTheater) {
                //被评论小剧场的评论
                if (bean.isActionDelete) {
                    ToastUtils.show(bean.actionContent, false)
                    return true
                }
                if (bean.isTargetDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
            } else if (bean.isTheaterContent) {
                //被评论小剧场内容的评论
                if (bean.isActionDelete) {
                    ToastUtils.show(bean.actionContent, false)
                    return true
                }
                if (bean.isTargetDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
            } else if (bean.isPost) {
                //被评论长文
                if (bean.isActionDelete) {
                    ToastUtils.show("该内容已被屏蔽或删除", false)
                    return true
                }
                // For reprinted posts the target-deleted check is skipped, so actionLink still
                // opens.
                if (bean.isTargetDelete && !bean.isReprintPost) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
            }
            // Also reached when the row has none of the three flags, so actionLink opens without
            // any deletion check.
            IntentHelper.handleScheme(this, bean.actionLink)
        } else if (view.id == R.id.tv_reply_click) {
            // Exactly one reply target is sent: a reprinted post gives (reprintPostId, ""), and
            // any other row gives ("", actionMuid).
            val replyPostId = if (bean.isReprintPost) bean.reprintPostId else ""
            val replyMuid = if (!bean.isReprintPost) bean.actionMuid else ""
            //回复
            val theaterCommentController = TheaterCommentController()
            theaterCommentController.showCommentInputDialog(
                this@CommentActivity,
                replyPostId,
                replyMuid,
                bean.otherName,
                object : TheaterCommentHelperListener {
                    override fun onDialogAction(dialog: CommentImageView) {
                        super.onDialogAction(dialog)
                        // The dialog passed in must be a TheaterCommentReplyDialog or null,
                        // because otherwise the cast throws. It is stored before the camera starts
                        // so the captured image can find it.
                        theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog?
                        launchCameraCapture()
                    }

                    override fun onSendSuccess(entity: TheaterCommentEntity?) {
                        super.onSendSuccess(entity)
                        com.ralteto.mobile.hhjz.library.utils.ToastUtils.showShort("回复成功")
                    }
                })
        }
        return true
    }

    private fun initListener() {
        commentAdapter.setOnLoadMoreListener(
            {
                // Once the server has reported over, load-more shows the end footer, stops any
                // refresh spinner and sends no request.
                if (commentWrapper?.over == true) {
                    commentAdapter.loadMoreEnd()
                    swipeRefreshLayout.isRefreshing = false
                    return@setOnLoadMoreListener
                }

                // The skip equals the rows already held, and the last row's muid goes along with
                // it. For example, after two full pages of 30 the next request is (30, 60, muid of
                // row 60, type).
                pageSkip = commentList.size
                presenter.getCommentList(pageSize, pageSkip, getLastMuid(), commentType)
            }, recyclerNotice
        )

        swipeRefreshLayout.setOnRefreshListener {

            // Refresh restarts at offset 0 with an empty muid, so showCommentsSuccess replaces the
            // list rather than appending to it.
            pageSkip = 0
            swipeRefreshLayout.isRefreshing = true

            presenter.getCommentList(pageSize, pageSkip, "", commentType)
        }

        emptyView.findViewById<View>(R.id.tv_send_something).visibility = View.GONE


        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CommentOrZanWrapper.EventsBean
            // Taps on the avatar, the wear icon or the name open the actor's profile for any row
            // type, before any type-specific handling.
            if (view.id == R.id.iv_wear || view.id == R.id.img_avatar || view.id == R.id.tv_name) {
                SquareMainPageActivity.start(this, bean.actionUserId, bean.actionSnuid)
                return@setOnItemChildClickListener
            }
            //评论
            if (bean.isComment) {
                // onCommentChildClick always returns true, so a row flagged as a comment never
                // reaches the theater handling below.
                if (onCommentChildClick(view, bean)) return@setOnItemChildClickListener
            }


            // 小剧场
            if (bean.isTheater) {
                if (onTheaterChildClick(view, bean)) return@setOnItemChildClickListener
            } else if (bean.isTheaterContent) {
                //小剧场内容
                if (onTheaterChildClick(view, bean)) return@setOnItemChildClickListener
            } else if (bean.isPost) {
                //长文
                if (onTheaterChildClick(view, bean)) return@setOnItemChildClickListener
            }

        }

    }

    /**
     * Handles comment rows and always returns true. The reply button opens the reply dialog, the
     * other party's area opens actionLink, and the original-content area opens targetLink or
     * secondTargetLink, in each case unless the relevant content is deleted.
     */
    private fun onCommentChildClick(view: View, bean: CommentOrZanWrapper.EventsBean): Boolean {
        if (view.id == R.id.tv_reply_click) {
            val replyPostId = if (bean.isReprintPost) bean.reprintPostId else ""
            val replyMuid = if (!bean.isReprintPost) bean.actionMuid else ""
            //回复
            val theaterCommentController = TheaterCommentController()
            theaterCommentController.showCommentInputDialog(
                this@CommentActivity,
                replyPostId,
                replyMuid,
                bean.otherName,
                object : TheaterCommentHelperListener {
                    override fun onDialogAction(dialog: CommentImageView) {
                        super.onDialogAction(dialog)
                        theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog?
                        launchCameraCapture()
                    }

                    override fun onSendSuccess(entity: TheaterCommentEntity?) {
                        super.onSendSuccess(entity)
                        com.ralteto.mobile.hhjz.library.utils.ToastUtils.showShort("回复成功")
                    }
                })
        } else if (view.id == R.id.other_reply_view) {
            // For my own comment either deletion shows targetContent. For a reply to me, a deleted
            // second target shows its own text first, and then any target, action or root deletion
            // shows a fixed message.
            if (bean.isCommentItem) {
                //被回复的评论
                if (bean.isTargetDelete || bean.isActionDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
            } else {
                //回复我的
                if (bean.isSecondTargetDelete) {
                    ToastUtils.show(bean.secondTargetText, false)
                    return true
                } else if (bean.isTargetDelete || bean.isActionDelete || bean.isRootDelete) {
                    ToastUtils.show("此条评论已删除", false)
                    return true
                }
            }
            IntentHelper.handleScheme(this, bean.actionLink)
        } else if (view.id == R.id.rl_origin_content) {
            if (bean.isCommentItem) {
                //我的评论
                if (bean.isTargetDelete) {
                    ToastUtils.show(bean.targetContent, false)
                    return true
                }
                IntentHelper.handleScheme(this, bean.targetLink)
            } else {
                //被回复我的
                if (bean.isSecondTargetDelete) {
                    ToastUtils.show(bean.secondTargetText, false)
                    return true
                }
                IntentHelper.handleScheme(this, bean.secondTargetLink)
            }
        }
        return true
    }

    /**
     * The last row's muid is the cursor for the next page, and "" when the list is empty, the same
     * value that refresh and the first load send.
     */
    private fun getLastMuid(): String {
        return if (commentList.isEmpty()) "" else commentList[commentList.size - 1].muid
    }

    private fun initRecycleView() {
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        recyclerNotice = findViewById<RecyclerView>(R.id.recycler_notice)
        commentAdapter = CommentAdapter(commentList)
        recyclerNotice.adapter = commentAdapter
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerNotice.layoutManager = manager

        recyclerNotice.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtils.dp2px(12.0f),
                Color.parseColor("#f2f4f7")
            )
        )

        // Inflated without a parent; it only appears once setDataEmpty or setDataError registers
        // it with the adapter.
        emptyView = View.inflate(this, R.layout.empty_comment, null)
        tvDesc = emptyView.findViewById<TextView>(R.id.tv_desc)

        // Keeps the load-more listener from firing while the rows do not yet fill the screen.
        commentAdapter.disableLoadMoreIfNotFullPage(recyclerNotice)


    }

    /**
     * The picker allows a single photo, returns as soon as one is tapped and shows no submit
     * button; the result arrives in onImagesSelected.
     */
    override fun buildImageAlbumOptions(): OpenAlbumStrategy {
        return OpenAlbumStrategy
            .Builder()
            .choosePhoto()
            .maxSelectable(1)
            .isShowSelectableMark(false)
            .clickReturnMode(true)
            .submitButtonVisible(false)
            .build()
    }

    override fun initListener2() {
        // Clears any stored reply-dialog draft under this key when the screen opens, and onDestroy
        // clears it again when the screen closes.
        SpUtils.getByName("theater_comment_dialog_content")
            .putString("theater_comment_dialog_content", "")
        // Both presenter callbacks dismiss this dialog, so it must be created here before any
        // response can arrive, or the lateinit access throws.
        loadingDialog = LoadingDialog2(this)
        loadingDialog.show()
        presenter.getCommentList(pageSize, pageSkip, "", commentType)
    }

    /**
     * A failure marks the load-more footer as failed, stops the spinner and switches the empty
     * view to the error text; rows already loaded stay in commentList.
     */
    override fun showCommentsFail(msg: String?) {
        commentAdapter.loadMoreFail()
        swipeRefreshLayout.isRefreshing = false
        setDataError()
        loadingDialog.dismiss()
    }

    override fun initView() {
        initTitleView()
        initRecycleView()
        initListener()
    }

    /**
     * Only the first selected path is used, and nothing happens if no reply dialog has been
     * stored.
     */
    override fun onImagesSelected(paths: MutableList<String>?) {
        if (paths != null && paths.isNotEmpty()) {
            theaterCommentReplyDialog?.setImagePath(paths[0])
        }
    }

    override fun showCommentsSuccess(wrapper: CommentOrZanWrapper?) {
        swipeRefreshLayout.isRefreshing = false
        // Stored before the null check, so a null response leaves over unknown and load-more will
        // keep requesting.
        commentWrapper = wrapper
        // Resets the empty text from any earlier error before the rows are examined.
        setDataEmpty()
        loadingDialog.dismiss()
        if (wrapper == null) {
            commentAdapter.loadMoreFail()
            return
        }
        // An empty page on first load or refresh clears the rows already shown, and the end
        // footer is set only if the server also reports over, else it offers a retry.
        wrapper.events.let {
            if (it.isNullOrEmpty()) {
                if (pageSkip == 0) {
                    commentList.clear()
                    commentAdapter.notifyDataSetChanged()
                }
                if (wrapper.over) {
                    commentAdapter.loadMoreEnd()
                } else {
                    commentAdapter.loadMoreFail()
                }
                return
            }
            // For example, a first load of 30 events leaves exactly 30 rows, and a following page
            // with pageSkip 30 and 30 more events makes 60.
            if (pageSkip == 0) {
                commentList.clear()
            }

            commentList.addAll(it)
            commentAdapter.notifyDataSetChanged()

            // When over is false, loadMoreComplete lets the adapter fire load-more again at the
            // next scroll to the bottom.
            if (wrapper.over) {
                commentAdapter.loadMoreEnd()
            } else {
                commentAdapter.loadMoreComplete()
            }
        }
    }

    override fun onDestroy() {
        SpUtils.getByName("theater_comment_dialog_content")
            .putString("theater_comment_dialog_content", "")
        super.onDestroy()
    }

    override fun createPresenter(): CommentPresenter {
        return CommentPresenter()
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_commend
    }

    /**
     * Filled from the intent by initTitleView and sent with every request; it stays "" until then.
     */
    private var commentType: String = ""


    /**
     * Every request asks for this many events, whether it is the first page, a refresh or a
     * load-more.
     */
    private val pageSize: Int = 30

}
