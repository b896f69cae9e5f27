/*
 * Declares callbacks for a comment list's outcomes: loading comments and child replies, creating,
 * deleting, blocking and complaining about comments, likes, sending and picking from a gallery.
 * Every method has an empty default body, so an implementer overrides only the events it reacts
 * to.
 */
package com.ralteto.mobile.hhjz.ui.square.ipl

import android.app.Dialog
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper

open interface OnSquareCommentListViewOperateListener {

    fun onGetCommentsFail() {

    }

    fun onGetCommentsSuccessful(replyCount: Int) {

    }

    fun onBlackCommentSuccessful(comment: TheaterCommentEntity) {

    }

    fun onDeleteCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {

    }

    fun onComplainCommentSuccessful() {

    }

    /**
     * The wrapper may be null, and isLoadMore tells whether the result extends an already shown
     * reply list.
     */
    fun onGetChildCommentsSuccessful(isLoadMore: Boolean, wrapper: TheaterCommentWrapper?) {

    }

    fun onGetChildCommentsFail() {

    }

    fun onSendComment() {

    }

    fun onClickZanSuccessful(position: Int) {

    }

    fun onPickGallery(dialog: Dialog) {

    }

    fun onCreateCommentFail() {

    }

    fun onCreateCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {
    }
}
