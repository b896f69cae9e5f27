/*
 * Gson-mapped holder for two Currency lists, read from the JSON keys common_use and currency.
 */
package com.ralteto.mobile.hhjz.ui.home.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.table.Currency;

import java.util.List;

public class CurrencyWrapper {
    @SerializedName("common_use")
    public List<Currency> commons;

    @SerializedName("currency")
    public List<Currency> all;

    public CurrencyWrapper() {
    }
}
