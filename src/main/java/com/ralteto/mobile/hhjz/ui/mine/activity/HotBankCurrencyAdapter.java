/*
 * Binds each recommended currency to a row showing its name and key, with the check mark shown
 * only while its common flag equals Currency.COMMON. Each bind attaches a new click listener that
 * holds the currency and its row holder, and the header field gives that listener its path to the
 * activity.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.mine.adapter.CommonAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.ViewHolder;

import java.util.List;

class HotBankCurrencyAdapter extends CommonAdapter<Currency> {

    final CurrencyHeaderAdapter header;

    HotBankCurrencyAdapter(CurrencyHeaderAdapter currencyHeaderAdapter, Context context, int i, List list) {
        super(context, i, list);
        header = currencyHeaderAdapter;
    }

    @Override
    public void convert(ViewHolder viewHolder, Currency currency) {
        viewHolder.setText(R.id.tv_currency_name, currency.name);
        viewHolder.setText(R.id.tv_currency_key, currency.key);
        // The same flag means "is a common currency" in common-currency mode and "is the chosen
        // one" in select mode, as SelectCurrencyActivity.showCurrencies sets it.
        if (currency.common == Currency.COMMON) {
            viewHolder.setVisible(R.id.iv_select, true);
        } else {
            viewHolder.setVisible(R.id.iv_select, false);
        }

        viewHolder.itemView.setOnClickListener(new RecommendItemClickListener(this, currency, viewHolder));
    }
}
