/*
 * Runs when the activity's one-second timer for a non-reward upload fires on the main thread. It
 * closes the mark-tag loading dialog, shows the activity's shared no-reward dialog and binds that
 * dialog's option and cancel listeners to this upload.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

import io.reactivex.functions.Consumer;

class NoRewardConsumer implements Consumer<Long> {
    final X5TaoBaoWebActivity activity;
    final OrdersUpload upload;

    NoRewardConsumer(X5TaoBaoWebActivity activity, final OrdersUpload upload) {
        this.activity = activity;
        this.upload = upload;
    }

    @Override
    public void accept(Long ignore) throws Exception {
        // The timer can fire after the activity has ended, so nothing is shown then.
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.markTagDialog != null
                && activity.markTagDialog.isAdded()
                && activity.markTagDialog.getDialog() != null
                && activity.markTagDialog.getDialog().isShowing()) {
            activity.markTagDialog.dismissAllowingStateLoss();
        }
        // One dialog instance is kept on the activity and reused. It is shown only when it has no
        // dialog yet or that dialog is hidden, so a repeated firing does not add a second
        // fragment.
        if (activity.noRewardDialog == null) {
            activity.noRewardDialog = new NoRewardGoodsDialog();
        }
        if (null == activity.noRewardDialog.getDialog() || !activity.noRewardDialog.getDialog().isShowing()) {
            activity.noRewardDialog.show(activity.getSupportFragmentManager(), "noreward");
        }
        // Listeners are replaced on every run, so the buttons act on the latest upload even when
        // the dialog was already showing.
        activity.noRewardDialog.setOptionListener(new NoRewardActionListener(this));

        activity.noRewardDialog.setCancelListener(new NoRewardCloseListener(this));
    }
}
