/*
 * Handles the choice made in the no-reward dialog. It either opens the product page anyway or
 * searches the app for the product title.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.flower.activity.SearchActivity;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;

class NoRewardChoiceCallback implements NoRewardGoodsDialog.OnOptionListener {
    final NoRewardTimerConsumer outer;

    NoRewardChoiceCallback(NoRewardTimerConsumer outer) {
        this.outer = outer;
    }

    @Override
    public void onOptionSelected(String rsp) {
        // Only the exact string buy opens the product. Any other value, including null, opens
        // SearchActivity instead.
        if ("buy".equals(rsp)) {
            outer.authUtil.openJdItem(outer.upload.url);
        } else {
            Intent intent = new Intent(outer.authUtil.activity, SearchActivity.class);
            // The keyword extra carries the uploaded product title.
            intent.putExtra("keyword", outer.upload.title);
            outer.authUtil.activity.startActivity(intent);
        }
    }
}
