/*
 * Describes one purchase action shown to the user, with texts, a link and price configs. Gson maps
 * the JSON key desc to subTitle.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyDiamond {
    public String icon;
    public String button_text;
    public String title;
    public @SerializedName("desc")
    String subTitle;
    public String discounts_desc;
    public String detail;
    public String label_id;
    public String type;//buy_vip buy_diamond buy_third 区分跳转
    public String link;
    public List<Conf> conf;

    public static class Conf {
        public int price_conf_id;
    }

    /**
     * Returns the first config's price_conf_id, or -1 when conf is null, empty or starts with a
     * null entry; later entries are ignored.
     */
    public int getPriceId() {
        if (conf != null && conf.size() > 0 && conf.get(0) != null) {
            return conf.get(0).price_conf_id;
        }
        return -1;
    }

    /**
     * The type checks put the literal first, so a null type makes all three return false.
     */
    public boolean isBuyDiamond() {
        return "buy_diamond".equals(type);
    }

    public boolean isBuyVip() {
        return "buy_vip".equals(type);
    }

    public boolean isShopping() {
        return "buy_third".equals(type);
    }
}
