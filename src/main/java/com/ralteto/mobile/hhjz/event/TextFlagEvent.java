/*
 * Pairs a string label with a boolean flag, both public and both set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 文本类型事件
 *
 *
 */
public class TextFlagEvent {

    public String label;

    public boolean flag;

    public TextFlagEvent(String label, boolean flag) {
        this.label = label;
        this.flag = flag;
    }

}
