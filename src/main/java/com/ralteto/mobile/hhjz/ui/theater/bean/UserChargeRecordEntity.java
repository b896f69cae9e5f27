package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * One power record of the user: what it was, when, how much, and whether power was spent.
 */
public class UserChargeRecordEntity {
    public String detail_description;
    public String ctime;
    public int num;
    public boolean is_consume;

    public boolean isConsume() {
        return is_consume;
    }
}
