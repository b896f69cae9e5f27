/*
 * Handles the choice made in the no-reward goods dialog: "buy" runs the activity's order loading
 * and then opens the goods, and any other action opens the search screen with the goods title as
 * keyword.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

class NoRewardActionListener implements NoRewardGoodsDialog.OnOptionListener {
    final NoRewardConsumer consumer;

    NoRewardActionListener(NoRewardConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onOptionSelected(String action) {
        if ("buy".equals(action)) {
            consumer.activity.showOrderLoadingThenOpen(consumer.upload);
        } else {
            Intent intent = new Intent(consumer.activity, SearchActivity.class);
            intent.putExtra("keyword", consumer.upload.title);
            consumer.activity.startActivity(intent);
        }
    }
}
