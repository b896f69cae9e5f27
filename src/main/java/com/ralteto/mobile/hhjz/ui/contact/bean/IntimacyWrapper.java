package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * The intimacy value between the user and a star.
 */
public class IntimacyWrapper {
    public int intimacy_value;

    public int getIntimacy_value() {
        return intimacy_value;
    }
}
