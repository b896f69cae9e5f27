/*
 * Deletes the comment once the user confirms, using the controller, comment and listener of the
 * SelfCommentActionListener that created it.
 */
package com.ralteto.mobile.hhjz.theater.audio;

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

class SelfDeleteConfirmListener implements TipDialog.ConfirmListener {

   final SelfCommentActionListener owner;

   SelfDeleteConfirmListener(SelfCommentActionListener owner) {
      this.owner = owner;
   }

   @Override
   public void onConfirmed(String s) {
      owner.controller.deleteComment(owner.entity, owner.listener);
   }
}
