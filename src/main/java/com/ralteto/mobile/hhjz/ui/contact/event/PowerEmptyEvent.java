package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

/**
 * The energy is used up; eventSign names the place that found it.
 */
public class PowerEmptyEvent {
    private final PowerLeft powerLeft;
    private final String eventSign;

    public PowerEmptyEvent(PowerLeft powerLeft, String eventSign) {
        this.powerLeft = powerLeft;
        this.eventSign = eventSign;
    }

    public PowerLeft getPowerLeft() {
        return powerLeft;
    }

    public String getEventSign() {
        return eventSign;
    }
}
