package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The VIP service status changed.
 */
public class VIPServiceStatusEvent {
    private final boolean vip;

    public VIPServiceStatusEvent(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }
}
