/*
 * Pairs a text string with an enabled flag, both public and both set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class StringFlagHolder {

    public String text;

    public boolean enabled;

    public StringFlagHolder(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
