/*
 * Pairs a String text with an int position, assigned in argument order.
 */
package com.ralteto.mobile.hhjz.event;

public class TextPositionEvent {

    public String text;

    public int position;

    public TextPositionEvent(String text, int position) {
        this.text = text;
        this.position = position;
    }

}
