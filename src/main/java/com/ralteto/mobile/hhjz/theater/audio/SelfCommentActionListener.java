/*
 * Turns the choices made in the action dialog for the user's own comment into controller calls:
 * reply, pin or unpin, and delete after confirmation. The comment, page identifiers and listener
 * are fixed at construction, while the controller performs each request and reports results
 * through the listener. Deletion waits for the confirm button of a TipDialog, whose callback, a
 * SelfDeleteConfirmListener, reads this object's fields.
 */
package com.ralteto.mobile.hhjz.theater.audio;

import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterReplySelfCommentDialog;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

class SelfCommentActionListener
      implements TheaterReplySelfCommentDialog.SelfCommentActionListener {

   final BaseActivity activity;

   final TheaterCommentEntity entity;

   final TheaterCommentHelperListener listener;

   final TheaterCommentController controller;

   final String theaterId;

   final long contentId;

   SelfCommentActionListener(TheaterCommentController controller, BaseActivity activity,
                             TheaterCommentEntity entity, TheaterCommentHelperListener listener,
                             String theaterId, long contentId) {
      this.controller = controller;
      this.activity = activity;
      this.entity = entity;
      this.listener = listener;
      this.theaterId = theaterId;
      this.contentId = contentId;
   }

   @Override
   public void onConfirm() {
      //回复评论
      if (activity instanceof TheaterDiscussActivity) {
         StatisticsHelper.trackEvent(271);
      } else {
         StatisticsHelper.trackEvent(276);
      }
      // The reply target name comes from the comment's own creator rather than from a name passed
      // in, and nothing opens when theaterId is empty or "0".
      controller.replyToComment(activity, theaterId, contentId, entity.muid, entity.getCreatorName(),
                                listener);
   }

   @Override
   public void onTopChanged(boolean isTop) {
      // The dialog's flag maps to the API argument: true sends 1 to pin and false sends 0 to
      // unpin.
      controller.setCommentTop(entity, theaterId, isTop ? 1 : 0, listener);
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
      tipDialog.setConfirmListener(new SelfDeleteConfirmListener(this));
   }
}
