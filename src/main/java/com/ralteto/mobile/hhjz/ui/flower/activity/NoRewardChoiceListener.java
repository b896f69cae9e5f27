/*
 * Handles the no-reward dialog's choice: "buy" runs the activity's redirect-then-open flow with
 * the stored upload, and any other option opens a search for the loaded product title.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

class NoRewardChoiceListener implements NoRewardGoodsDialog.OnOptionListener {

    final NoRewardDialogConsumer consumer;

    NoRewardChoiceListener(NoRewardDialogConsumer consumer){
        this.consumer = consumer;
    }

    @Override
    public void onOptionSelected(String option) {
        if ("buy".equals(option)) {
            consumer.activity.showRedirectThenOpen(consumer.upload);
        } else {
            Intent intent = new Intent(consumer.activity, SearchResultActivity.class);
            intent.putExtra("keyword", consumer.activity.goodsDetail.getTitle());
            consumer.activity.startActivity(intent);
        }
    }
}
