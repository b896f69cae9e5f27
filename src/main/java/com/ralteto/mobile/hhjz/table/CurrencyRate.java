/*
 * Pairs a currency key with a rate value and a last-update string, all kept as text; Gson maps key
 * and value to the short JSON names "k" and "v".
 */
package com.ralteto.mobile.hhjz.table;

import com.google.gson.annotations.SerializedName;

public class CurrencyRate {
    /**
     * Sets only the key; value and last_update stay null until set.
     */
    public CurrencyRate(String key) {
        this.key = key;
    }

    /**
     * Leaves every field null, for callers that fill the fields afterwards.
     */
    public CurrencyRate() {
    }

    @SerializedName("k")
    public String key;
    @SerializedName("v")
    public String value;
    public String last_update;

    public String getKey() {
        return key;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
