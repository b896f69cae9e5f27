/*
 * Result of a comment-count query: the timestamp of the previous fetch, the per-content counts and
 * the script's total comment count.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TheaterCommentCountWrapper {

    /**
     * last_time	上次获取的时间戳
     * list	评论信息列表
     * theater	剧本总评论数
     */

    public long last_time;
    public List<TheaterCommentCountEntity> list;

    /**
     * Gson fills this from the JSON key "theater"; it stays 0 when the key is absent.
     */
    @SerializedName("theater")
    public int theaterDisscussCount;

}
