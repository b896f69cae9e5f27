/*
 * Pairs a status code with the display text for one tab.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class MailTab {
    public int status;
    public String text;

    public MailTab(int i, String str) {
        this.status = i;
        this.text = str;
    }
}
