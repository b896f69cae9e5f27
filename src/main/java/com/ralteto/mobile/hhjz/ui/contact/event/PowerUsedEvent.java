/*
 * Pairs a PowerLeft with a count; both fields are final, so each new use of energy needs a new
 * event.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

/**
 * Energy was used: count items of powerLeft.
 */
public class PowerUsedEvent {
    private final PowerLeft powerLeft;
    /**
     * No check is made on count, so zero or negative values pass through unchanged.
     */
    private final int count;

    public PowerUsedEvent(PowerLeft powerLeft, int count) {
        this.powerLeft = powerLeft;
        this.count = count;
    }

    public PowerLeft getPowerLeft() {
        return powerLeft;
    }

    public int getCount() {
        return count;
    }
}
