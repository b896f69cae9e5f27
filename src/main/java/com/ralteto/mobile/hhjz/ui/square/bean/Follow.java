/*
 * Serializable followed-topic entry. SerializedName maps JSON keys such as image, content and
 * update_num onto these fields. Its helpers give a width-limited title and badge text for the
 * update count.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.utils.ChineseLengthFilter;

import java.io.Serializable;

public class Follow implements Serializable {
    @SerializedName("image")
    public String cover;//封面图
    @SerializedName("content")
    public String title;//贴吧内容
    public String icon;//活动入口icon
    @SerializedName("update_num")
    public int update_count;//更新数量
    @SerializedName("follow_time")
    public long followTime;//关注时间
    public String id;//贴吧话题id
    @SerializedName("latest_post_info")
    public String lastPostInfo;//最新帖子内容摘要
    public boolean is_default_image;//是否为默认图片


    /**
     * Counts multi-byte chars as width 2 and others as width 1, and cuts before the char that
     * pushes the width past 4. For a title of three multi-byte chars, the widths run 2, 4, 6, so
     * the first two chars are returned. title must be non-null.
     */
    public String getScaleTitle() {
        int lenth = 0;
        for (int i = 0; i < title.length(); i++) {
            char eachChar = title.charAt(i);
            if (ChineseLengthFilter.isMultiByte(eachChar)) {
                lenth += 2;
            } else {
                lenth += 1;
            }
            if (lenth > 4) {
                return title.substring(0, i);
            }
        }
        return title;
    }

    /**
     * Returns the number as text only for counts from 1 to 99. Zero and negatives return one fixed
     * string, and 100 or more return another.
     */
    public String getUpdateCount() {
        if (update_count <= 0) {
            return "";
        }
        if (update_count < 100) {
            return update_count + "";
        }
        return "";
    }
}
