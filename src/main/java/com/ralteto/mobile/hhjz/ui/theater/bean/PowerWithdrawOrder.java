package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * The withdraw order created for a theater's power.
 */
public class PowerWithdrawOrder {
    public String record_id;
}
