/*
 * Opens SearchCurrencyActivity from the search header, started for a result with
 * SEARCH_REQUEST_CODE from the owning activity, so the chosen currency comes back to that
 * activity.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final CurrencyHeaderAdapter headerAdapter;

    SearchClickListener(CurrencyHeaderAdapter currencyHeaderAdapter) {
        headerAdapter = currencyHeaderAdapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(headerAdapter.activity, SearchCurrencyActivity.class);
        // The picked currency comes back through SelectCurrencyActivity.onActivityResult.
        headerAdapter.activity.startActivityForResult(intent, SelectCurrencyActivity.SEARCH_REQUEST_CODE);
    }
}
