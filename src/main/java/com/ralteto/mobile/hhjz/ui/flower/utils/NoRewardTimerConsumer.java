/*
 * Runs when the 1 s no-reward timer fires. It closes the mark-tag dialog, shows the no-reward
 * dialog and binds its options to this upload.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

import io.reactivex.functions.Consumer;

class NoRewardTimerConsumer implements Consumer<Long> {
    final JingDongAuthUtil authUtil;

    /**
     * The upload whose URL and title the dialog options act on.
     */
    final OrdersUpload upload;

    NoRewardTimerConsumer(JingDongAuthUtil authUtil, OrdersUpload orders) {
        this.authUtil = authUtil;
        this.upload = orders;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // A destroyed activity's fragment manager cannot show dialogs, so the tick is dropped.
        if (authUtil.activity.isDestroyed()) {
            return;
        }
        if (authUtil.markTagDialog != null && authUtil.markTagDialog.isAdded() && authUtil.markTagDialog.getDialog() != null && authUtil.markTagDialog.getDialog().isShowing()) {
            authUtil.markTagDialog.dismissAllowingStateLoss();
        }
        // The dialog is created once and stored on the util, where onDestroy can dismiss it.
        if (authUtil.noRewardDialog == null) {
            authUtil.noRewardDialog = new NoRewardGoodsDialog();
        }
        if (authUtil.noRewardDialog.getDialog() == null || !authUtil.noRewardDialog.getDialog().isShowing()) {
            authUtil.noRewardDialog.show(authUtil.activity.getSupportFragmentManager(), "noreward");
        }
        // The listener is rebound on each tick, so the options always refer to the latest upload.
        authUtil.noRewardDialog.setOptionListener(new NoRewardChoiceCallback(this));
    }
}
