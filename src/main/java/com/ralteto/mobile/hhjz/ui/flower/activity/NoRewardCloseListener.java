/*
 * Reacts to the no-reward goods dialog being cancelled by asking the activity to reload its page,
 * which happens only on OPPO-brand devices.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

class NoRewardCloseListener implements NoRewardGoodsDialog.OnCancelListener {
    final NoRewardConsumer consumer;

    NoRewardCloseListener(NoRewardConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onCancelled() {
        consumer.activity.reloadForOppo();
    }
}
