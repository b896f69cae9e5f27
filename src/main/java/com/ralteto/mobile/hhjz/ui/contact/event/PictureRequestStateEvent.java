package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Enables or disables the chat input while a picture request runs.
 */
public class PictureRequestStateEvent {
    private final boolean enable;

    public PictureRequestStateEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
