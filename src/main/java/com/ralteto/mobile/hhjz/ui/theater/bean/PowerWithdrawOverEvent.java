package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * Posted when a theater's power earnings have been withdrawn, so its screens reload the gifts.
 */
public class PowerWithdrawOverEvent {
    public final PowerWithdrawResult result;

    public PowerWithdrawOverEvent(PowerWithdrawResult result) {
        this.result = result;
    }
}
