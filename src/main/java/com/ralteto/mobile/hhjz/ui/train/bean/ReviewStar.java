/*
 * Holds three friend lists parsed from online_friend, guard and pending, and derives which friends
 * to show and whether every online friend is guarded. Membership tests use StarBean.equals, which
 * matches on star_id, star_name and head_img.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReviewStar {

    /**
     * 在线的好友列表
     */
    @SerializedName("online_friend")
    public List<ReviewRecord.StarBean> onlineFriends = new ArrayList<>();
    /**
     * 开启预判服务的好友列表
     */
    @SerializedName("guard")
    public List<ReviewRecord.StarBean> guardFriends = new ArrayList<>();

    /**
     * 等待预判审核的好友
     */
    @SerializedName("pending")
    public List<ReviewRecord.StarBean> pendingFriends = new ArrayList<>();

    /**
     * Online friends not in guard come first in their order, then pending friends not online; e.g.
     * online [A,B], guard [B], pending [B,C] gives [A, C].
     */
    public List<ReviewRecord.StarBean> getShowFriends() {
        List<ReviewRecord.StarBean> showFriends = new ArrayList<>();
        for (ReviewRecord.StarBean onlineFriend : onlineFriends) {
            if (!guardFriends.contains(onlineFriend)) {
                showFriends.add(onlineFriend);
            }
        }
        for (ReviewRecord.StarBean pendingFriend : pendingFriends) {
            if (!onlineFriends.contains(pendingFriend)) {
                showFriends.add(pendingFriend);
            }
        }
        return showFriends;
    }

    /**
     * True for an empty online list, since no friend can fail the check.
     */
    public boolean isAllFriendAreGuard() {
        for (ReviewRecord.StarBean onlineFriend : onlineFriends) {
            if (!guardFriends.contains(onlineFriend)) {
                return false;
            }
        }
        return true;
    }
}
