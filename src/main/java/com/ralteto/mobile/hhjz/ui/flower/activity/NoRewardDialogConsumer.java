/*
 * Timer callback that shows the activity's no-reward dialog once the delay ends. It skips a
 * destroyed activity, creates the dialog only once, and shows it only when it is not already
 * visible.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

import io.reactivex.functions.Consumer;

class NoRewardDialogConsumer implements Consumer<Long> {

    final GoodsDetailActivity activity;
    final OrdersUpload upload;

    NoRewardDialogConsumer(GoodsDetailActivity activity, OrdersUpload upload){
        this.activity = activity;
        this.upload = upload;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.noRewardDialog == null){
            activity.noRewardDialog = new NoRewardGoodsDialog();
        }
        if (activity.noRewardDialog.getDialog() == null || !activity.noRewardDialog.getDialog().isShowing()){
            activity.noRewardDialog.show(activity.getSupportFragmentManager(), "noreward");
        }

        // The listener is attached again on each call and reads the activity and upload held by
        // this consumer.
        activity.noRewardDialog.setOptionListener(new NoRewardChoiceListener(this));
    }
}
