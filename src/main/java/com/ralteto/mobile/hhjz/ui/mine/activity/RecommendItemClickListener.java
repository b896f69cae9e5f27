/*
 * Handles a tap on a recommended-currency row in one of two ways, chosen by the activity's
 * isCommonMode. In common mode it flips the currency's common flag, copies the new flag onto each
 * currency in the activity's full list that has the same key, and refreshes those rows and its own
 * row. Otherwise it returns the tapped currency to the caller under the intent_currency extra and
 * closes the activity.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.mine.adapter.ViewHolder;

class RecommendItemClickListener implements View.OnClickListener {

    final HotBankCurrencyAdapter adapter;

    final Currency item;

    final ViewHolder holder;

    RecommendItemClickListener(HotBankCurrencyAdapter adapter, Currency currency, ViewHolder viewHolder) {
        this.adapter = adapter;
        item = currency;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.header.activity.isCommonMode) {
            if (item.common == Currency.COMMON) {
                item.common = Currency.UNCOMMON;
            } else {
                item.common = Currency.COMMON;
            }
            // The recommended list and the full list hold separate Currency objects, so they are
            // matched by key; if a key appears twice in the full list, both rows are updated.
            for (int i = 0; i < adapter.header.activity.currencies.size(); i++) {
                Currency c = (Currency) adapter.header.activity.currencies.get(i);
                if (TextUtils.equals(item.key, c.key)) {
                    c.common = item.common;
                    adapter.header.activity.currencyAdapter.notifyItemChanged(i);
                }
            }

            // getViewHolderPosition gives this row's current position in the nested list, so only
            // the tapped row is rebound to show or hide its check mark.
            adapter.notifyItemChanged(adapter.getViewHolderPosition(holder));
        } else {
            Intent intent = new Intent();
            intent.putExtra("intent_currency", item);
            adapter.header.activity.setResult(Activity.RESULT_OK, intent);
            adapter.header.activity.finish();
        }
    }
}
