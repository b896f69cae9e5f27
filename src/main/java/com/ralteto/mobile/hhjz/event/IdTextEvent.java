/*
 * Pairs an int with a text string.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * id+文本事件
 *
 *
 */
public class IdTextEvent {

    public int position;

    public String text;

    /**
     * The id argument is stored in the position field.
     */
    public IdTextEvent(int id, String text) {
        this.position = id;
        this.text = text;
    }

}
