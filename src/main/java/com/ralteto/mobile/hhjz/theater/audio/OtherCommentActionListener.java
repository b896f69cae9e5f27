/*
 * Turns the choices made in the action dialog for another user's comment into controller calls:
 * reply, complain, block or delete. Each instance keeps the comment, page identifiers and result
 * listener given at construction, and the controller performs the network work and reports back
 * through that listener. Deleting takes two steps: a confirmation TipDialog is shown, and only its
 * confirm callback, an OtherDeleteConfirmListener that reads this object's package-visible fields,
 * asks the controller to delete.
 */
package com.ralteto.mobile.hhjz.theater.audio;

import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.ComplainComment;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterReplyOtherCommentDialog;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

class OtherCommentActionListener
      implements TheaterReplyOtherCommentDialog.OtherCommentActionListener {

   final BaseActivity activity;

   final TheaterCommentEntity entity;

   final TheaterCommentHelperListener listener;

   final TheaterCommentController controller;

   final String theaterId;

   final String creatorName;

   final long contentId;

   OtherCommentActionListener(TheaterCommentController controller, BaseActivity activity,
                              String theaterId, long contentId, TheaterCommentEntity entity,
                              String creatorName, TheaterCommentHelperListener listener) {
      this.controller = controller;
      this.activity = activity;
      this.theaterId = theaterId;

      this.contentId = contentId;
      this.entity = entity;
      this.creatorName = creatorName;
      this.listener = listener;
   }

   @Override
   public void onConfirm() {
      // The statistics event differs by host screen, and both branches still go on to open the
      // reply box.
      if (activity instanceof TheaterDiscussActivity) {
         StatisticsHelper.trackEvent(271);
      } else {
         StatisticsHelper.trackEvent(276);
      }
      // Replies under this comment, with entity.muid as the parent comment and creatorName as the
      // shown reply target; the controller opens nothing when theaterId is empty or "0".
      controller.replyToComment(activity, theaterId, contentId, entity.muid, creatorName, listener);
   }

   @Override
   public void onComplain() {
      // The complaint screen only needs the comment's muid to identify what is reported.
      ComplainCommentOrPostActivity.Companion.start(
         activity, new ComplainComment(entity.muid));
   }

   @Override
   public void onBlock() {
      controller.blockCommentAuthor(entity, listener);
   }

   @Override
   public void onDelete() {
      StatisticsHelper.trackEvent(340);

      TipDialog tipDialog = new TipDialog();
      tipDialog.setMessage("确定要删除吗");
      tipDialog.setTitle("提示");
      tipDialog.setPositiveText("确定", true);
      tipDialog.setNegativeText("取消", true);
      tipDialog.show(activity.getSupportFragmentManager(), TipDialog.class.getSimpleName());
      tipDialog.setConfirmListener(new OtherDeleteConfirmListener(this));
   }
}
