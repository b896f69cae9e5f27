/*
 * Pairs an int position with a text string, both public fields set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 索引型文本事件
 *
 */
public class IndexedTextEvent {

    public int position;

    public String text;

    public IndexedTextEvent(int position, String text) {
        this.position = position;
        this.text = text;
    }

}
