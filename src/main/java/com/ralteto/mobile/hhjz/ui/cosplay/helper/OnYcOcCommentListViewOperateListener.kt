/*
 * Callback contract for a comment list view. Every method has an empty default body, so an
 * implementer overrides only the outcomes it handles, such as loading, posting, deleting, liking,
 * blocking or reporting comments.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import androidx.fragment.app.DialogFragment
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper

interface OnYcOcCommentListViewOperateListener {

    fun onGetCommentsFail() {

    }

    fun onGetCommentsSuccessful(replyCount: Int) {

    }

    fun onGetChildCommentsFail() {

    }

    /**
     * The wrapper is nullable, so an override must handle a success call that carries no data.
     */
    fun onGetChildCommentsSuccessful(isLoadMore: Boolean, wrapper: TheaterCommentWrapper?) {

    }

    fun onCreateCommentFail() {

    }
    fun onSendComment() {

    }

    fun onCreateCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {

    }

    fun onDeleteCommentSuccessful(comment: TheaterCommentEntity, replyCount: Int) {

    }

    fun onClickZanSuccessful(position: Int) {

    }

    /**
     * This expression-bodied default returns Unit and behaves like the other empty defaults.
     */
    fun onPickGallery(dialog: DialogFragment) = Unit

    fun onBlackCommentSuccessful(comment: TheaterCommentEntity) {

    }

    fun onComplainCommentSuccessful() {

    }

}
