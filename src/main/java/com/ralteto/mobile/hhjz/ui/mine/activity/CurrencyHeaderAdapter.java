/*
 * Wraps the activity's currency list adapter and fills in its two header rows. The search row gets
 * a click handler that opens the search screen. The recommendations row gets a nested list of the
 * recommended currencies. Both nested pieces reach the SelectCurrencyActivity through this
 * adapter's activity field, and that activity owns the lists and flags they read.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.mine.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.ViewHolder;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommonCurrencyEntity;

import java.util.List;

class CurrencyHeaderAdapter extends HeaderRecyclerAndFooterWrapperAdapter {

    final SelectCurrencyActivity activity;

    CurrencyHeaderAdapter(SelectCurrencyActivity currencyActivity, androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        super(adapter);
        activity = currencyActivity;
    }

    @Override
    protected void onBindHeaderHolder(ViewHolder viewHolder, int i, int j, Object obj) {
        // j is the header's layout id, so the branch depends on which layout was registered with
        // setHeaderView. obj is the data object passed there: a CommonCurrencyEntity for the
        // recommendations header and null for the search header.
        if (j == R.layout.header_hot_bank) {
            List<Currency> hotList = ((CommonCurrencyEntity) obj).getCommonCurrencyList();
            RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.rv_hot_bank);
            // A new nested adapter is made on every bind, so the activity must refresh this
            // header's position before a replaced recommendation list appears.
            recyclerView.setAdapter(new HotBankCurrencyAdapter(this, activity, R.layout.item_recommend_currency, hotList));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
        } else if (j == R.layout.header_search_currency) {
            viewHolder.getView(R.id.tv_search).setOnClickListener(new SearchClickListener(this));
        }
    }
}
