package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The membership status changed after a payment.
 */
public class MemberStatusEvent {
    private final boolean statusChanged;

    public MemberStatusEvent(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }

    public boolean isStatusChanged() {
        return statusChanged;
    }
}
