/*
 * Tab configuration: first-level TabOne themes, each holding second-level TabTwo categories.
 * pageType, read from JSON key style, selects how a theme page is handled. Specific theme_id
 * values mark the trends theme and the interest group theme.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SquareTabWrapper {
    public List<TabOne> theme;

    public static class TabOne implements Serializable {
        public String theme_name;
        public String theme_id;
        public List<TabTwo> theme_cate;
        public int is_show;//0/1：1才显示
        public int last_modify_time;//修改时间
        public long sort;//排序
        @SerializedName(value = "style")
        public int pageType;//  0-默认; 1-按剧目处理; 2-按照视频剧处理;3-按照视频处理

        /**
         * Never returns null: a missing theme_cate gives a fresh empty list, so callers can
         * iterate without checking.
         */
        public List<TabTwo> getTabTwoList() {
            return theme_cate == null ? new ArrayList<>() : theme_cate;
        }

        public boolean isFollow() {
            return pageType==0;
        }
        public boolean isRecommend() {
            return pageType==1;
        }
        public boolean isTheater() {
            return pageType==2;
        }

        public boolean isVideo() {
            return pageType==3;
        }


        /**
         * theme_id must be non-null, since equals is called on it; the same holds for
         * isInterestGroup.
         */
        public boolean isTrends() {
            return theme_id.equals("hobby");
        }

        public boolean isInterestGroup() {
            return theme_id.equals("follow");
        }
    }

    public static class TabTwo implements Serializable {
        public String tcate_id;
        public String tcate_name;

        public TabTwo(String tcate_id, String tcate_name) {
            this.tcate_id = tcate_id;
            this.tcate_name = tcate_name;
        }
        public TabTwo() {

        }
        /**
         * True only for the category whose tcate_id is recommend.
         */
        public boolean isAll(){
            return "recommend".equals(tcate_id);
        }
    }
}
