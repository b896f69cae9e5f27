/*
 * Describes one purchasable price option, with public fields filled from serialized data and
 * exposed through the IVipService interface. Integer flags become booleans by comparing them with
 * 1, and the price helpers derive a price difference and locale-formatted price strings.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.utils.NumberUtils;

import java.io.Serializable;
import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

public class AdAssistantPayEntity implements Serializable, IVipService {

    private static final long serialVersionUID = 5709958744323077056L;

    public int price_conf_id;

    public String price_long_desc;

    public int num;
    public String unit;
    public double price;
    public double discounts_price;
    public int expire_time;
    public String desc;
    public String price_icon;
    public int default_choice;
    public int is_limit;
    public String limit_desc;
    public String price_desc;
    public int highlight_price_desc;

    @Override
    @Nullable
    public String getLimitDescText() {
        return limit_desc;
    }

    @Override
    public int getPriceId() {
        return price_conf_id;
    }

    @Override
    @NotNull
    public String getPriceLongDescText() {
        return price_long_desc;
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
    public int getItemType() {
        return 0;
    }

    /**
     * Returns an empty string rather than null, which keeps the NotNull contract.
     */
    @Override
    @NotNull
    public String getPriceAutoDescText() {
        return "";
    }

    public boolean countDownOver;

    /**
     * Subtracts discounts_price from price through NumberUtils.subtract, passing 2 as its last
     * argument.
     */
    public double getLessPrice() {
        return NumberUtils.subtract(price, discounts_price, 2);
    }

    @Override
    public boolean isSelect() {
        return default_choice == 1;
    }

    /**
     * Stores the raw int, so isSelect reports true only after setSelect(1); any other value
     * deselects.
     */
    @Override
    public void setSelect(int value) {
        default_choice = value;
    }

    /**
     * Formats with the default-locale NumberFormat, which groups digits and keeps at most three
     * fraction digits, e.g. 1234.5 gives "1,234.5" in an English locale. On any exception it falls
     * back to plain concatenation, giving "1234.5".
     */
    public String getOriginPrice() {
        try {
            return NumberFormat.getInstance().format(price);
        } catch (Exception e) {
            return price + "";
        }
    }

    public String getDiscountsPriceFormat() {
        try {
            return NumberFormat.getInstance().format(discounts_price);
        } catch (Exception e) {
            return discounts_price + "";
        }
    }
}
