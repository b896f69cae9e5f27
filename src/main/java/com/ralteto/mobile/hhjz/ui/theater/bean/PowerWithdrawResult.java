package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * What the web page reports once a theater's power earnings have been withdrawn.
 */
public class PowerWithdrawResult {
    public String theater_id;
}
