/*
 * Holds one VIP package from the server, where int flags use 1 for yes, and exposes it through
 * IVipService. Price doubles are turned into text with the default-locale NumberFormat. Null long
 * and auto descriptions come back as empty strings, and getItemType returns 1 for every package.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * A VIP package (monthly or yearly subscription) offered beside the single services.
 */
public class AdPackage implements Serializable, IVipService {
    public int price_conf_id;
    /** 1: monthly, otherwise yearly */
    public int is_month;
    public String amount_desc;
    public double price;
    public double discounts_price;
    public String price_icon;
    public String price_desc;
    public String price_long_desc;
    public String price_auto_desc;
    public int highlight_price_desc;
    public int is_limit;
    public String limit_desc;
    public int default_choice;

    public boolean isMonth() {
        return is_month == 1;
    }

    public String getLimitDesc() {
        return limit_desc;
    }

    public String getAmountDesc() {
        return amount_desc;
    }

    public String getPriceDesc() {
        return price_desc;
    }

    public String getPriceIcon() {
        return price_icon;
    }

    public String getOriginPrice() {
        // The default-locale format drops trailing zeros and keeps at most three decimals: 30.0
        // gives "30" and 12.5 gives "12.5". In an English locale, 1234.5 gives "1,234.5".
        return NumberFormat.getInstance().format(price);
    }

    public String getDiscountsPriceFormat() {
        return NumberFormat.getInstance().format(discounts_price);
    }

    @Override
    public String getLimitDescText() {
        // This returns the same field as getLimitDesc, with no null check.
        return limit_desc;
    }

    @Override
    public int getPriceId() {
        return price_conf_id;
    }

    @Override
    public String getPriceLongDescText() {
        return price_long_desc == null ? "" : price_long_desc;
    }

    @Override
    public boolean isLimit() {
        return is_limit == 1;
    }

    @Override
    public boolean needHighLight() {
        return highlight_price_desc == 1;
    }

    @Override
    public String getPriceAutoDescText() {
        return price_auto_desc == null ? "" : price_auto_desc;
    }

    @Override
    public boolean isSelect() {
        return default_choice == 1;
    }

    @Override
    public void setSelect(int value) {
        // Any value is stored, but only 1 reads back as selected through isSelect.
        default_choice = value;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
