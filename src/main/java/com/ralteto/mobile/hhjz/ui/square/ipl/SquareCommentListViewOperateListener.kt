package com.ralteto.mobile.hhjz.ui.square.ipl

import android.app.Dialog
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity

/**
 * What a post's comment list tells the screen around it: comments loaded, sent, liked, deleted or
 * complained about, with the post's reply count after each change.
 */
interface SquareCommentListViewOperateListener {
    fun onGetCommentsSuccessful() {}
    fun onGetChildCommentsFail() {}
    fun onCreateCommentStart() {}
    fun onCreateCommentFail() {}
    fun onCreateCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {}
    fun onDeleteCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {}
    fun onComplainCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {}
    fun onClickZanSuccessful(position: Int) {}
    fun onPickGallery(dialog: Dialog) {}
    fun onReplyClick(type: Int) {}
}
