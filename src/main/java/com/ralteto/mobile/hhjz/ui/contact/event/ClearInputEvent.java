package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Sets the chat input to the given text, normally empty.
 */
public class ClearInputEvent {
    private final String text;

    public ClearInputEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
