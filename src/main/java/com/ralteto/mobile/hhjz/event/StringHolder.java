/*
 * Holds one text string in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 字符串持有者
 *
 */
public class StringHolder {

    public String text;

    public StringHolder(String text) {
        this.text = text;
    }

}
