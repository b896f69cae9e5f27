/*
 * Binds each Currency into an item_currency row: the name, the key in parentheses, and a rate line
 * measured against the current user's currency. The row at selectedPosition gets the selected
 * background and the other rows get the default one. Colors and custom drawables come from
 * setStyle, which has to run before rows bind or the text colors stay 0. setSelectedPosition
 * redraws every row so that only one highlight shows.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.currency;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Currency;

import java.util.List;
import java.util.Objects;

public class CurrencyAdapter extends BaseQuickAdapter<Currency, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected until a position is set; -1 matches no row
     * and leaves every row unselected.
     */
    private int selectedPosition = 0;
    private int nameColor;
    private int subColor;

    private Drawable selectedBackground;
    private Drawable defaultBackground;

    public CurrencyAdapter(@Nullable List<Currency> data) {
        super(R.layout.item_currency, data);
    }

    public void setStyle(int nameColor, int subColor, Drawable defaultBackground, Drawable selectedBackground) {
        this.nameColor = nameColor;
        this.subColor = subColor;
        this.defaultBackground = defaultBackground;
        this.selectedBackground = selectedBackground;
    }

    @Override
    protected void convert(BaseViewHolder holder, Currency currency) {
        holder.setTextColor(R.id.tv_currency_name, nameColor);
        holder.setTextColor(R.id.tv_currency_en, subColor);
        holder.setTextColor(R.id.tv_currency_rate, subColor);
        holder.setText(R.id.tv_currency_name, currency.name);

        holder.setText(R.id.tv_currency_en, "(" + currency.key + ")");
        // Objects.equals tolerates a null current currency; the user's own currency gets a label
        // instead of a rate against itself.
        if (Objects.equals(CurrentUser.getCurrentUser().getCurrent_currency(), currency.key)) {
            holder.setText(R.id.tv_currency_rate, "默认货币");
        } else {
            String rate = HelperRegistry.getCurrencyRateRepository().getRate(currency.key, CurrentUser.getCurrentUser().getCurrent_currency());
            // For key "USD" against a current currency "CNY" this reads "1USD=" plus the
            // repository's rate string plus "CNY".
            holder.setText(R.id.tv_currency_rate, "1" + currency.key + "=" + rate + CurrentUser.getCurrentUser().getCurrent_currency());
        }

        RelativeLayout rootLayout = holder.getView(R.id.currency_root);
        // Layout position is compared, so the highlight follows a row's place in the list rather
        // than a particular Currency object.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setGone(R.id.img_currency_select, true);

            // When setStyle received a null drawable, the bundled selected or default shape is
            // used instead, so the row always gets some background.
            if (selectedBackground != null) {
                rootLayout.setBackground(selectedBackground);
            } else {
                rootLayout.setBackgroundResource(R.drawable.shape_currency_select);
            }
        } else {
            holder.setGone(R.id.img_currency_select, false);

            if (defaultBackground != null) {
                rootLayout.setBackground(defaultBackground);
            } else {
                rootLayout.setBackgroundResource(R.drawable.shape_currency_default);
            }
        }
    }

    /**
     * A full refresh is used because both the previously highlighted row and the new one need
     * rebinding to move the highlight.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }
}
