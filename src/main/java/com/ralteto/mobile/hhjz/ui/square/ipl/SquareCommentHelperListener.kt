/*
 * Declares the callbacks through which comment requests and dialogs report back. Every method has
 * an empty default body, so an implementer, such as the comment list's helper listener, overrides
 * only the events it shows.
 */
package com.ralteto.mobile.hhjz.ui.square.ipl

import android.app.Dialog
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper

/**
 * What SquareCommentHelper reports about a post's comments: lists loaded, likes, replies sent,
 * deleted, topped, blacked and complained-about comments. Each screen overrides what it shows.
 */
interface SquareCommentHelperListener {
    fun onCommentListLoaded(isLoadMore: Boolean, comments: TheaterCommentWithAd?) {}
    fun onCommentListFailed() {}
    fun onChildCommentListLoaded(isLoadMore: Boolean, wrapper: TheaterCommentWrapper?) {}
    fun onChildCommentListFailed() {}
    /**
     * position and commentId identify the row whose replies were fetched, on success and on
     * failure alike.
     */
    fun onItemChildCommentsLoaded(position: Int, commentId: String?, wrapper: TheaterCommentWrapper?) {}
    fun onItemChildCommentsFailed(position: Int, commentId: String?) {}
    /**
     * Carries only the row and the comment id, not the new like state.
     */
    fun onZanSuccess(position: Int, commentMuid: String?) {}
    fun onZanFailed() {}
    fun onComplainSuccess() {}
    fun onCommentDeleted(comment: TheaterCommentEntity) {}
    fun onCommentTopChanged(comment: TheaterCommentEntity, isTop: Boolean) {}
    fun onUserBlacked(comment: TheaterCommentEntity) {}
    fun onSendStart() {}
    fun onCommentCreated(comment: TheaterCommentEntity) {}
    fun onCreateCommentFailed() {}
    fun onPickGallery(dialog: Dialog) {}
}
