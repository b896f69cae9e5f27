/*
 * Carries one text string in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 字符串事件
 *
 *
 */
public class StringEvent {

    public String text;

    public StringEvent(String text) {
        this.text = text;
    }

}
