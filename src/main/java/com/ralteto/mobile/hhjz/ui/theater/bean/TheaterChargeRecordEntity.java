package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * One power record of a theater: what it was, when, how much, and whether power was spent.
 */
public class TheaterChargeRecordEntity {
    public String description;
    public String ctime;
    public int gift_power;
    public boolean is_consume;

    public boolean isConsume() {
        return is_consume;
    }
}
