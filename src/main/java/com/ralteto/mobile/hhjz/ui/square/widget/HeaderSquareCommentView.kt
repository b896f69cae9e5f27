/*
 * A FrameLayout header that shows a post's comment list (rv_comment) with a count label and a
 * "view all" row, and passes the list's events on to one host listener. The host loads it with
 * setCommentData, and later notify* calls push added, removed or liked comments into the list.
 * Each count change goes through notifyItemCount, which stores replyNum and redraws the labels.
 * onDestroy drops the listener and releases the list.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentListViewOperateListener
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import kotlinx.android.synthetic.main.header_square_comment.view.*

class HeaderSquareCommentView(val mContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int): FrameLayout(mContext, attributeSet, defStyleAttr) {
    companion object {
        val TAG = "HeaderSquareCommentView"
    }

    // Total reply count shown in the labels; only notifyItemCount writes it.
    private var replyNum = 0
    private var listener: OnHeaderSquareDetailCommentListener?=null

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    init {
        // The synthetic view accessors resolve against this view's children, so inflation must run
        // before initRecyclerView and the click setup below.
        addView(LayoutInflater.from(mContext).inflate(R.layout.header_square_comment, this, false))
        initRecyclerView()

        // Tapping "view all" asks the host to open the full comment list.
        tv_more_comment.clickWithTrigger {
            listener?.onGetAllComments()
        }
    }

    private fun initRecyclerView() {
        rv_comment?.apply {
            Log.d(TAG, "apply")
            // Bridges list events to the header listener; each override runs the interface's
            // default first.
            setOnSquareCommentListViewOperateListener(object : SquareCommentListViewOperateListener {
                override fun onCreateCommentStart() {
                    super.onCreateCommentStart()
                    Log.d(TAG, "header onSendComment")
                    listener?.onSendComment()
                }

                override fun onCreateCommentFail() {
                    super.onCreateCommentFail()
                    listener?.onCreateCommentFail()
                    Log.d(TAG, "header onCreateCommentFail")
                }

                // A delete reports the new total, which only refreshes the labels and is not
                // forwarded to the host.
                override fun onDeleteCommentSuccessful(comment: TheaterCommentEntity, replyNumber: Int) {
                    super.onDeleteCommentSuccessful(comment, replyNumber)
                    notifyItemCount(replyNumber)
                }

                override fun onClickZanSuccessful(type: Int) {
                    super.onClickZanSuccessful(type)
                    listener?.onCommentZan()
                }

                override fun onComplainCommentSuccessful(comment: TheaterCommentEntity, replyNumber: Int) {
                    super.onComplainCommentSuccessful(comment, replyNumber)
                    // Passes true when the comment has no replyCommentBean or its muid is null or
                    // empty.
                    listener?.onCreateCommentSuccessful(comment.replyCommentBean?.muid.isNullOrEmpty())
                    notifyItemCount(replyNumber)
                }

                override fun onPickGallery(dialog: Dialog) {
                    super.onPickGallery(dialog)
                    listener?.onPickGallery(dialog)
                    Log.d(TAG, "header onPickGallery")
                }

            })
        }
    }



    // Host callbacks; onCreateCommentSuccessful defaults its flag to true.
    interface OnHeaderSquareDetailCommentListener {
        fun onCreateCommentSuccessful(isNeedScrollTop: Boolean? = true)
        fun onGetAllComments()
        fun onCommentZan()
        fun onSendComment()
        fun onCreateCommentFail()
        fun onPickGallery(dialog: Dialog)
    }

    // For replyNum 12 the link reads "查看全部12条评论" and the row is shown; for 0 the row is hidden.
    // Visibility is only written when it differs from the current state.
    private fun setReplyNum() {
        tv_comment_count?.text = CountFormatter.formatCountOrDefault(replyNum, "")
        tv_more_comment?.text = "查看全部${replyNum}条评论"
        if (replyNum > 0 && ll_more_comment.visibility == View.GONE) {
            ll_more_comment.visibility = View.VISIBLE
        } else if (replyNum <= 0 && ll_more_comment.visibility == View.VISIBLE) {
            ll_more_comment.visibility = View.GONE
        }
    }

    // The list applies the change and hands back its new total, which updates the labels.
    fun notifyAddOrRemoveComment(muid: String?, item: TheaterCommentEntity?, action: String?) {
        rv_comment?.addOrRemoveCommentFromDetail(muid, item, action){
            notifyItemCount(it)
        }
    }

    fun notifyItemCount(totalCount: Int) {
        this.replyNum = totalCount
        setReplyNum()
    }

    fun notifyZanComment(muid: String?, isZan: Boolean, zanNum: Int) {
        rv_comment?.handlerCommentFromDetail(muid, isZan, zanNum)
    }

    // After this call, list events reach no host, because every listener call is null-safe.
    fun onDestroy() {
        this.listener = null
        rv_comment.release()
    }

    fun replyComment(muid: String, creatorName: String) {
        rv_comment.showReplyDialog(muid, creatorName)
    }

    // Sets the post id before the comments, starts with an empty second list, and seeds the
    // counters from replyNum.
    fun setCommentData(postId: String, replyNum: Int, comments: List<TheaterCommentEntity>) {

        rv_comment.setPostInfo(postId)

        rv_comment.setComments(comments, mutableListOf(), replyNum)
        if (replyNum > 0) {
            ll_more_comment.visibility = View.VISIBLE
        } else {
            ll_more_comment.visibility = View.GONE
        }
        notifyItemCount(replyNum)
    }

    // Only one listener is kept, and a later call replaces the earlier one.
    fun setOnHeaderSquareDetailCommentListener(listener: OnHeaderSquareDetailCommentListener) {
        this.listener = listener
    }
}
