/*
 * A new event is needed for each toggle, since the flag is final and set only in the constructor.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Enables or disables the send-me-a-picture button.
 */
public class SendMePictureStatusEvent {
    private final boolean enabled;

    public SendMePictureStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
