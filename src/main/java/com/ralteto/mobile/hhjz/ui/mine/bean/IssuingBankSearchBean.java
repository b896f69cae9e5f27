/*
 * Holds one search text; setText returns this so calls can be chained.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class IssuingBankSearchBean {
    private String text;

    public IssuingBankSearchBean(String str) {
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    public IssuingBankSearchBean setText(String str) {
        this.text = str;
        return this;
    }
}
