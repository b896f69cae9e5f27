package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * A gift the user may give a theater, paid with power points.
 */
public class ChargePowerGiftEntity {
    public int gift_id;
    public String gift_name;
    public String gift_pic;
    /** Power points the gift costs. */
    public int coin_power;
    public String coin_desc;
    /** Power the theater gets from it. */
    public int gift_power;
    /** Non-zero for a gift only VIP users may give. */
    public int is_vip;
    public boolean isSelected;
}
