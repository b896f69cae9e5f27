/*
 * Serializable gift entry. Gson maps the snake_case JSON keys named in SerializedName onto
 * camelCase fields. headimg, key, id, mark and ctime bind by their own field names.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftBean implements Serializable {


    public String headimg;
    public String key;
    public long id;

    /**
     * 礼物图标
     */
    @SerializedName("gift_icon")
    public String giftIcon;
    /**
     * 星球昵称
     */
    @SerializedName("star_name")
    public String starName;
    /**
     * 发送者昵称
     */
    @SerializedName("self_name")
    public String selfName;

    /**
     * 礼物名称
     */
    @SerializedName("gift_name")
    public String giftName;

    /**
     * 发送时间字符串
     */
    @SerializedName("ctime_str")
    public String ctimeStr;
    /**
     * 祝福语
     */
    public String mark;

    /**
     * Numeric time, kept beside the preformatted ctimeStr and createAt strings.
     */
    public long ctime;

    @SerializedName("created_at")
    public String createAt;
}
