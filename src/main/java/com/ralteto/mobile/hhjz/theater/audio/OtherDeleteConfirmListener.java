/*
 * Deletes the comment once the user confirms, using the controller, comment and listener of the
 * OtherCommentActionListener that created it.
 */
package com.ralteto.mobile.hhjz.theater.audio;

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

class OtherDeleteConfirmListener implements TipDialog.ConfirmListener {

   final OtherCommentActionListener owner;

   OtherDeleteConfirmListener(OtherCommentActionListener owner) {
      this.owner = owner;
   }

   @Override
   public void onConfirmed(String s) {
      owner.controller.deleteComment(owner.entity, owner.listener);
   }
}
