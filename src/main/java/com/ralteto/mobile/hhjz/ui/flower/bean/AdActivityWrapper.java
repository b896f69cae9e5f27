/*
 * Holds a search box's text and placeholder plus lists of ad banners and activity entries. It is
 * Serializable, with nested ad and activity beans, so it can be passed as one object.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdActivityWrapper implements Serializable {

    private static final long serialVersionUID = 4452210645170049368L;
    public String search_text;
    public String search_placeholder;
    public List<AdBean> ads;
    public int ads_count;
    public List<ActivityBean> activity;

    @Override
    public String toString() {
        return "AdActivityWrapper{" +
            "search_text='" + search_text + '\'' +
            ", ads=" + ads +
            ", ads_count=" + ads_count +
            ", activity=" + activity +
            '}';
    }

    public static class AdBean implements Serializable{

        private static final long serialVersionUID = 7588556065706900404L;
        public String image_url;
        /**
         * Gson reads the JSON key kdjz_action into dd_action, and kdjz_target below into
         * dd_target, so these fields can be renamed without changing the keys that are read.
         */
        @SerializedName("kdjz_action")
        public String dd_action;
        @SerializedName("kdjz_target")
        public String dd_target;


    }

    public static class ActivityBean implements Serializable {

        private static final long serialVersionUID = 4199702726410805805L;
        public String image;
        public String summary;
        public String title;
        public String link;
    }
}
