/*
 * Ad configuration model: a loading entry, a setup image and text, and an adType code that the
 * three query methods test. Only adType decides whether an ad is shown and which of the two kinds
 * applies; backupAd is stored but nothing here reads it.
 */
package com.ralteto.mobile.hhjz.ui.home.model;

import java.io.Serializable;

public class AllAdsModel implements Serializable {
    /**
     * Fixed stream version; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6617769646274136582L;

    public LoadingEntity loading;
    public String setupImage;
    public SetupText setupText;
    public int adType;   // 1、8 时展示广告
    public int backupAd; //是否开启备份广告

    public static class SetupText implements Serializable{
        public String text;
        public String color;
    }


    public static class LoadingEntity implements Serializable {
        private static final long serialVersionUID = -966609750663648679L;
        /**
         ddjz_action  链接 或打开app
         image_url  图片链接
         location  广告位置类型
         platform  移动、web
         sort  排序
         ddjz_target 链接地址
         show_time 展示时长
         */
        public int show_time;
        public String ddjz_action;
        public String ddjz_target;
        public String image_url;
        public String location;
        public String platform;
        public int sort;
    }

    /**是否展示广告
     */
    public boolean showAd(){
        // Codes 1 and 8 are the only values that show an ad, and isQnAd and isBzAd each match
        // exactly one of them. Any other value, including the default 0, hides it.
        return adType == 1 || adType == 8;
    }

    /**是否是七鸟广告
     */
    public boolean isQnAd(){
       return adType == 1;
    }

    /**是否是兵长广告
     */
    public boolean isBzAd(){
       return adType == 8;
    }

}
