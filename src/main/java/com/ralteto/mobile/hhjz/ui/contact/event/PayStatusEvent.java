package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * A payment finished; success tells how.
 */
public class PayStatusEvent {
    private final boolean success;

    public PayStatusEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
