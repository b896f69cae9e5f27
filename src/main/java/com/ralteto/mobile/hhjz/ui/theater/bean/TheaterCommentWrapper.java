/*
 * One page of comment results filled by Gson: the comments, a last-page flag, the total count, a
 * ranking list, a pinned comment, a single comment, the viewer's identity and a manager type.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcUserIdentity;

import java.util.List;

public class TheaterCommentWrapper {

    /**
     * comments	评论信息列表
     * over	是否最后一页
     * total	评论总数
     */

    public List<TheaterCommentEntity> comments;
    public boolean over;
    public int total;

    /**
     * Gson fills this from the JSON key power_top; it stays null when the key is absent.
     */
    @SerializedName("power_top")
    public List<TheaterRankEntity> rankEntities;

    /**
     * top and comment are each a single comment outside the comments list, and either may be null.
     */
    public TheaterCommentEntity top;
    public TheaterCommentEntity comment;
    public YcOcUserIdentity user_identity;

    @SerializedName("manager_type")
    public int managerType;

}
