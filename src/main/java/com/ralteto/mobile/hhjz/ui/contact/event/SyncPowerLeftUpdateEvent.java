package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

/**
 * The energy left was synced from the server.
 */
public class SyncPowerLeftUpdateEvent {
    private final PowerLeft powerInfo;

    public SyncPowerLeftUpdateEvent(PowerLeft powerInfo) {
        this.powerInfo = powerInfo;
    }

    public PowerLeft getPowerInfo() {
        return powerInfo;
    }
}
