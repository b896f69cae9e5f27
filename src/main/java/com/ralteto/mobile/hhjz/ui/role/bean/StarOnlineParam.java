/*
 * Holds online-slot limits, VIP flags and an invite link for a star.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import java.io.Serializable;

public class StarOnlineParam implements Serializable {

    /**
     * Both limits start at 0, so isInMax is true until either is set.
     */
    public int allow_max_online_num = 0;
    private String invite_url; //网址
    private int max_online_num = 0;
    public boolean was_vip; //是不是曾经是vip
    public boolean is_vip;
    public String getInvite_url() {
        // TextUtils.isEmpty covers both null and "", and either one falls back to the configured
        // official website URL.
        if (TextUtils.isEmpty(invite_url)) {
            return OnlineConfig.getInstance().getOfficialWebsiteUrl();
        }
        return invite_url;
    }

    public int getAllow_max_online_num() {
        return allow_max_online_num;
    }

    public int getMax_online_num() {
        return max_online_num;
    }

    public boolean isInMax() {
        // True when the allowed count reaches or passes the max. For example, allow 5 with max 5
        // gives true, and allow 3 with max 5 gives false.
        return getAllow_max_online_num() >= getMax_online_num();
    }

    @Override
    public String toString() {
        return "StarOnlineParam{" +
                "invite_url='" + invite_url + '\'' +
                ", allow_max_online_num=" + allow_max_online_num +
                ", max_online_num=" + max_online_num +
                ", was_vip=" + was_vip +
                ", is_vip=" + is_vip +
                '}';
    }
}
