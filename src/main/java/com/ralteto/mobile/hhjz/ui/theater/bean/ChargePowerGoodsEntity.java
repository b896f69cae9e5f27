package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * A power recharge offer: the points it gives and its price in yuan.
 */
public class ChargePowerGoodsEntity {
    public int price_conf_id;
    public int amount;
    public double price;
    public boolean isSelected;
}
