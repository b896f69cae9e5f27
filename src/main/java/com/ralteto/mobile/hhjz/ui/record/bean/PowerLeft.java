/*
 * Holds a user's remaining power balance with VIP status, base power thresholds, the power earned
 * per reward, a reward-ad configuration and a family power entrance. Gson fills it through the
 * SerializedName mappings. RewardAdConverter turns a RewardAd into a JSON string and back, the
 * greenDAO PropertyConverter shape for storing a nested object in one column. isValid and
 * RewardAd.rewardAdValid are the only derived checks, and the other members are plain accessors.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyPowerEntrance;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;

public class PowerLeft implements Serializable {

    private static final long serialVersionUID = 4340825675714502560L;
    private String star_autokid;
    public int user_id;
    public int power_left;
    public boolean is_first;

    /**
     * Private, but getIs_vip and isVIP both read it and return the same value.
     */
    private boolean is_vip; //是否为 VIP

    @SerializedName("vip_base_power")
    public int vipPowerLimit; //vip 资粮启动线
    @SerializedName("power_per_reward")
    public int onceRewardPowerCount; //每次奖励可兑换的资粮
    @SerializedName("normal_base_power")
    public int normalBasePower; //正常用户启动资粮
    /**
     * Private, unlike most fields here, so outside code goes through getRewardAd and setRewardAd.
     */
    @SerializedName("reward_ad")
    private RewardAd rewardAd;
    @SerializedName("family_power")
    public FamilyPowerEntrance familyPower; //启动资粮入口

    public static class RewardAdConverter implements PropertyConverter<RewardAd, String> {


        @Override
        public String convertToDatabaseValue(RewardAd entityProperty) {
            return JsonUtils.toJson(entityProperty);
        }

        @Override
        public RewardAd convertToEntityProperty(String databaseValue) {
            // What a null or malformed stored string yields depends on JsonUtils.fromJson.
            return JsonUtils.fromJson(databaseValue, RewardAd.class);
        }
    }

    public static class RewardAd {
        public String ad_type;
        public String reward_video_channel;
        public int open_status; //为1表示开启
        public String type;
        public String text;

        /**
         * Only open_status 1 enables the ad. Zero or any other value, such as 2, counts as
         * disabled.
         */
        public boolean rewardAdValid() {
            return open_status == 1;
        }
    }

    /**
     * Leaves every field at its default (zero, false or null), so isValid stays false until
     * power_left is set.
     */
    public PowerLeft() {
    }

    public FamilyPowerEntrance getFamilyPower() {
        return familyPower;
    }

    public boolean getIs_first() {
        return this.is_first;
    }

    public boolean getIs_vip() {
        return this.is_vip;
    }

    public int getNormalBasePower() {
        return this.normalBasePower;
    }

    public int getOnceRewardPowerCount() {
        return this.onceRewardPowerCount;
    }

    public int getPower_left() {
        return this.power_left;
    }

    public RewardAd getRewardAd() {
        return this.rewardAd;
    }

    public String getStar_autokid() {
        return this.star_autokid;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public int getVipPowerLimit() {
        return this.vipPowerLimit;
    }

    public boolean isVIP() {
        return this.is_vip;
    }

    /**
     * Needs a strictly positive balance: power_left 0 or -3 gives false, 1 gives true.
     */
    public boolean isValid() {
        return power_left>0;
    }

    public void setFamilyPower(FamilyPowerEntrance familyPower) {
        this.familyPower = familyPower;
    }

    public void setIs_first(boolean is_first) {
        this.is_first = is_first;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setNormalBasePower(int normalBasePower) {
        this.normalBasePower = normalBasePower;
    }

    public void setOnceRewardPowerCount(int onceRewardPowerCount) {
        this.onceRewardPowerCount = onceRewardPowerCount;
    }

    public void setPower_left(int power_left) {
        this.power_left = power_left;
    }

    public void setRewardAd(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void setStar_autokid(String star_autokid) {
        this.star_autokid = star_autokid;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setVipPowerLimit(int vipPowerLimit) {
        this.vipPowerLimit = vipPowerLimit;
    }

    /**
     * Assigns all ten fields directly, with no validation. Note that familyPower comes before
     * rewardAd in the argument order.
     */
    public PowerLeft(String star_autokid, int user_id, int power_left, boolean is_first, boolean is_vip, int vipPowerLimit, int onceRewardPowerCount, int normalBasePower, FamilyPowerEntrance familyPower, RewardAd rewardAd) {
        this.star_autokid = star_autokid;
        this.user_id = user_id;
        this.power_left = power_left;
        this.is_first = is_first;
        this.is_vip = is_vip;
        this.vipPowerLimit = vipPowerLimit;
        this.onceRewardPowerCount = onceRewardPowerCount;
        this.normalBasePower = normalBasePower;
        this.familyPower = familyPower;
        this.rewardAd = rewardAd;
    }
}
