/*
 * Gson-mapped contact entry implementing IFriend. getId returns starId, and each relation question
 * is answered by StarRelationUtils from starId, roleId and name.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;

import java.io.Serializable;

public class RecommendContact implements Serializable, IFriend {

    private String name;
    private int sex;
    /**
     * Filled from the JSON key headimg. getHeadImg returns it, and the recommend adapter loads it
     * as the avatar URL.
     */
    @SerializedName("headimg")
    private String headImage;
    @SerializedName("star_id")
    private int starId;
    @SerializedName("role_id")
    private int roleId;
    @SerializedName("read_at")
    private long readTime;

    @Override
    public String getHeadImg() {
        return headImage;
    }

    @Override
    public int getId() {
        return starId;
    }

    @Override
    public String getName() {
        return name;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getRoleId() {
        // Ignores the roleId field and derives the value from starId alone. The stored roleId
        // reaches only isFriend and isInChat.
        return StarRelationUtils.toRelationIndex(starId);
    }

    public int getSex() {
        return sex;
    }

    public int getStarId() {
        return starId;
    }

    @Override
    public boolean isCreate() {
        return starId == -200;
    }

    @Override
    public boolean isDDAI() {
        return StarRelationUtils.isDdaiCode(starId);
    }

    @Override
    public boolean isFriend() {
        // The recommend adapter uses this to pick between the existing-friend styling and the
        // agree button.
        return StarRelationUtils.isAllowedRelation(starId, roleId, name);
    }

    @Override
    public boolean isInChat() {
        return StarRelationUtils.isRelationAllowedNow(starId, roleId, name);
    }

    public boolean isRole() {
        return StarRelationUtils.isSpecialRelation(starId);
    }

    public void setHeadImage(String headImg) {
        this.headImage = headImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStarId(int starId) {
        this.starId = starId;
    }

}
