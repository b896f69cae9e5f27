package com.ralteto.mobile.hhjz.theater.callback;

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper;
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView;

/**
 * What TheaterCommentController reports back about loading, sending, zanning, pinning, deleting and
 * reporting comments; a host overrides the callbacks it needs.
 */
public interface TheaterCommentHelperListener {

    default void onCommentsLoaded(boolean refresh, TheaterCommentWrapper data) {
    }

    default void onContentCommentsLoaded(boolean refresh, TheaterCommentWithAd withAd) {
    }

    default void onContentCommentsFailed() {
    }

    default void onLoadFailed(String msg) {
    }

    /** An input dialog opened; the host hands picked images to it. */
    default void onDialogAction(CommentImageView dialog) {
    }

    default void onInput(String text, String htmlText, String imagePath) {
    }

    /** The user picked which of their actors replies. */
    default void onReplyToActor(String actorId, String actorNick, String actorHeadImg) {
    }

    default void onSending() {
    }

    default void onSendSuccess(TheaterCommentEntity comment) {
    }

    default void onSendFailed() {
    }

    default void onZanChanged(int position) {
    }

    default void onZanFailed() {
    }

    default void onTopChanged(TheaterCommentEntity entity, boolean isTop) {
    }

    default void onBlocked(TheaterCommentEntity entity) {
    }

    default void onDeleted(TheaterCommentEntity entity) {
    }

    default void onReportSubmitted() {
    }

    default void onChatLogReported() {
    }

    default void onCommentListChanged() {
    }

    default void onCommentIdReceived(String muid) {
    }

    default void onCommentChanged(TheaterCommentEntity entity) {
    }

    default void onDialogShow() {
    }

    default void onDialogDismiss() {
    }

    default void onLoadStart() {
    }

    default void onLoadError() {
    }
}
