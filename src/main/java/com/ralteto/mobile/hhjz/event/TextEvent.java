/*
 * BaseEvent subclass adding one String text that the constructor sets.
 */
package com.ralteto.mobile.hhjz.event;

public class TextEvent extends BaseEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
