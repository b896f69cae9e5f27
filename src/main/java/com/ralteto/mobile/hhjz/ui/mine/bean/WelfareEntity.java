/*
 * Public fields for one ad entry. SerializedName maps the JSON key ad_id onto adId, and every
 * other field is matched by its own name. The start and end dates are kept as strings and are
 * never parsed here.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 公益广告
 */
public class WelfareEntity {

    public int time_status;
    @SerializedName("ad_id")
    public int adId;
    public String title;
    public String subtitle;
    public String image_url;
    public String link;
    public String start_date;
    public String end_date;
    public String ddjz_action;
    public String ddjz_target;
}
