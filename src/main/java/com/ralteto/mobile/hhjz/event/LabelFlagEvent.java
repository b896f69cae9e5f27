/*
 * Pairs a string label with a boolean flag, both public and both set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 标签状态事件
 *
 *
 */
public class LabelFlagEvent {

    public String label;

    public boolean flag;

    public LabelFlagEvent(String label, boolean flag) {
        this.label = label;
        this.flag = flag;
    }

}
