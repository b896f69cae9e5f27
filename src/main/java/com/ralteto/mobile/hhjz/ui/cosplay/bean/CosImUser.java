/*
 * Mutable holder for one chat partner: chat-service id, app user id, avatar, nickname and identity
 * code, exposed both as public fields and through getters and setters. Unlike CosImGroup, nothing
 * is swapped by current-user checks, so each getter returns exactly the stored value, and every
 * field starts as an empty string or zero.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean;

public class CosImUser {
    public String targetId = "";//融云对方用户id
    public String targetUserId = "";//对方用户id
    public String targetHead = "";//对方用户头像
    public String targetName = "";//对方用户昵称
    public int targetIdentity = 0;//对方用户身份  0无  1oc 2yc

    public String getTargetHead() {
        return targetHead;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetIdentity() {
        return targetIdentity;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetHead(String targetHead) {
        this.targetHead = targetHead;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetIdentity(int targetIdentity) {
        this.targetIdentity = targetIdentity;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
