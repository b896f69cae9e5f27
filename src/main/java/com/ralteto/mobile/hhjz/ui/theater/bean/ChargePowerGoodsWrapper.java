package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The power recharge offers, the user's points and confirmed orders, and the medal a recharge
 * earns.
 */
public class ChargePowerGoodsWrapper {
    public String coin_energy_point;
    public int user_energy_point;
    public int confirm_order_num;
    public List<ChargePowerGoodsEntity> recharge_list;
    public Medal medal;

    public static class Medal {
        @SerializedName("has_medal")
        public boolean hasMedal;
        public Info info;
    }

    public static class Info {
        public String icon;
        public String name;
        public String desc;
    }
}
