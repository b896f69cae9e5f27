/*
 * Binds Currency rows showing the currency name plus either its bare key or a conversion line
 * against the current user's currency. Which one is decided by the showKeyOnly flag fixed at
 * construction. In the conversion case the rate is fetched from the currency-rate repository on
 * every bind.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Currency;

import java.util.List;

public class SettingCurrencyAdapter extends BaseQuickAdapter<Currency, BaseViewHolder> {
    //仅展示货币的key值，不展示与当前用户的汇率关系
    private boolean showKeyOnly = false;

    public SettingCurrencyAdapter(@Nullable List<Currency> data, boolean showKeyOnly) {
        super(R.layout.item_layout_setting_currency, data);
        this.showKeyOnly = showKeyOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, Currency item) {
        // A null item returns at once, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_currency_name, item.name);
        if (!showKeyOnly) {
            String toKey = CurrentUser.getCurrentUser().getCurrent_currency();
            String rate = HelperRegistry.getCurrencyRateRepository().getRate(item.key, toKey);
            // Example: key "USD", rate "7.1" and user currency "CNY" give "1USD=7.1CNY".
            helper.setText(R.id.tv_currency_key, "1" + item.key + "=" + rate + toKey);
        } else {
            helper.setText(R.id.tv_currency_key, item.key);
        }
    }
}
