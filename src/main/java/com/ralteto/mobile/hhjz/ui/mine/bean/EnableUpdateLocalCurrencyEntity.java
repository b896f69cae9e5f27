/*
 * Response flag and message; isEnable is true only when allow_update equals 1.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class EnableUpdateLocalCurrencyEntity {
    public int allow_update;
    public String msg;

    public boolean isEnable() {
        return this.allow_update == 1;
    }
}
