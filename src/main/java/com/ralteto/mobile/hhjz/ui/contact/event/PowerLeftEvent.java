/*
 * Carries a single PowerLeft to receivers that show the energy left; it is set in the constructor
 * and never replaced.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

/**
 * The energy left changed.
 */
public class PowerLeftEvent {
    private final PowerLeft powerLeft;

    public PowerLeftEvent(PowerLeft powerLeft) {
        this.powerLeft = powerLeft;
    }

    public PowerLeft getPowerLeft() {
        return powerLeft;
    }
}
