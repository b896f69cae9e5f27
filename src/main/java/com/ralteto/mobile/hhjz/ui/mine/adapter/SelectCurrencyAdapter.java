/*
 * Binds currency rows for selection, showing each currency's name and key and marking the ones
 * flagged as common.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.content.Context;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.table.Currency;

import java.util.List;

public class SelectCurrencyAdapter extends CommonAdapter<Currency>{
    public SelectCurrencyAdapter(Context context, List<Currency> list) {
        super(context, R.layout.item_select_currency, list);
    }

    @Override
    public void convert(ViewHolder holder, Currency currency) {
        holder.setText(R.id.tv_currency_name,currency.name);
        holder.setText(R.id.tv_currency_key,currency.key);
        // The mark is shown only when common equals Currency.COMMON.
        holder.setVisible(R.id.iv_select,currency.common == Currency.COMMON);
    }
}
