package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * Whether the user has charged the theater (a reset then needs no charge) and whether the theater is closed.
 */
public class TheaterChargeStatus {
    public boolean chargeStatus;
    public boolean isTheaterClose;
}
