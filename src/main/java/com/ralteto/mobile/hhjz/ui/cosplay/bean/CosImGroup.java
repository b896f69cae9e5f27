/*
 * Parcelable record of a two-person group chat: chat-service ids, app user ids, avatars,
 * nicknames, identity codes and a CP flag for both sides. obtain fills every field at once.
 * Several getters compare senderUserId with the logged-in user's id so that the same record reads
 * correctly from either side. writeToParcel and the Parcel constructor must handle the twelve
 * fields in the same order.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ralteto.mobile.hhjz.helper.CurrentUser;

import kotlinx.android.parcel.Parcelize;

@Keep
@Parcelize
public class CosImGroup implements Parcelable {

    public String groupId = "";//融云群id
    private String senderId = "";//融云发送方用户id
    private String senderUserId = "";//发送方用户id
    private String senderHead = "";//发送方用户头像
    private String senderName = "";//发送方用户昵称
    private int senderIdentity = 0;//发送方用户身份  0无  1oc 2yc
    private int isCP = 0;//双方是否为CP 0:否 1:是

    private String targetId = "";//融云对方用户id
    private String targetUserId = "";//对方用户id
    private String targetHead = "";//对方用户头像
    private String targetName = "";//对方用户昵称
    private int targetIdentity = 0;//对方用户身份  0无  1oc 2yc

    public CosImGroup() {
    }

    /**
     * Builds a fully populated record; the boolean isCP is stored as 1 or 0.
     */
    public static CosImGroup obtain(String groupId, String senderId, String senderUserId, String senderHead, String senderName, int senderIdentity, String targetId, String targetUserId, String targetHead, String targetName, int targetIdentity, boolean isCP) {
        CosImGroup group = new CosImGroup();
        group.groupId = groupId;
        group.senderId = senderId;
        group.senderUserId = senderUserId;
        group.senderHead = senderHead;
        group.senderName = senderName;
        group.senderIdentity = senderIdentity;
        group.targetId = targetId;
        group.targetUserId = targetUserId;
        group.targetHead = targetHead;
        group.targetName = targetName;
        group.targetIdentity = targetIdentity;
        group.isCP = isCP ? 1 : 0;
        return group;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getIsCP() {
        return isCP;
    }

    /**
     * Returns the logged-in user's own avatar. With senderUserId "42" and current user 42 it gives
     * senderHead; for any other current user it gives targetHead. getSenderName, by contrast,
     * returns the stored value without this swap.
     */
    public String getSenderHead() {
        return senderUserId.equals(String.valueOf(CurrentUser.getUserId())) ? senderHead : targetHead;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSenderIdentity() {
        return senderIdentity;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /**
     * Mirror of getSenderHead: returns the other party's avatar. With senderUserId "42" and
     * current user 7 it gives senderHead.
     */
    public String getTargetHead() {
        return senderUserId.equals(String.valueOf(CurrentUser.getUserId())) ? targetHead : senderHead;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetIdentity() {
        return targetIdentity;
    }

    /**
     * Returns the other party's nickname, chosen by the same side check as getTargetHead.
     */
    public String getTargetName() {
        return senderUserId.equals(String.valueOf(CurrentUser.getUserId())) ? targetName : senderName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public boolean isCP() {
        return isCP == 1;
    }

    /**
     * True when either side's user id is null or "0". The constant-first equals keeps the "0"
     * checks null-safe.
     */
    public boolean isDelete() {
        return null == senderUserId || "0".equals(senderUserId) || "0".equals(targetUserId) || null == targetUserId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsCP(int isCP) {
        this.isCP = isCP;
    }

    public void setSenderHead(String senderHead) {
        this.senderHead = senderHead;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderIdentity(int senderIdentity) {
        this.senderIdentity = senderIdentity;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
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

    /**
     * Uses the other party's identity code, picked by the same side check as getTargetName;
     * targetIsYc does the same for code 2.
     */
    public boolean targetIsOc() {
        return senderUserId.equals(String.valueOf(CurrentUser.getUserId())) ? targetIdentity == 1 : senderIdentity == 1;
    }

    public boolean targetIsYc() {
        return senderUserId.equals(String.valueOf(CurrentUser.getUserId())) ? targetIdentity == 2 : senderIdentity == 2;
    }

    /**
     * Recreates instances through the protected Parcel constructor.
     */
    public static final Creator<CosImGroup> CREATOR = new Creator<CosImGroup>() {
        @Override
        public CosImGroup createFromParcel(Parcel source) {
            return new CosImGroup(source);
        }

        @Override
        public CosImGroup[] newArray(int size) {
            return new CosImGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.senderId);
        dest.writeString(this.senderUserId);
        dest.writeString(this.senderHead);
        dest.writeString(this.senderName);
        dest.writeInt(this.senderIdentity);
        dest.writeString(this.targetId);
        dest.writeString(this.targetUserId);
        dest.writeString(this.targetHead);
        dest.writeString(this.targetName);
        dest.writeInt(this.targetIdentity);
        dest.writeInt(this.isCP);
    }

    /**
     * A field written as null reads back as null, not as the empty-string default.
     */
    protected CosImGroup(Parcel in) {
        this.groupId = in.readString();
        this.senderId = in.readString();
        this.senderUserId = in.readString();
        this.senderHead = in.readString();
        this.senderName = in.readString();
        this.senderIdentity = in.readInt();
        this.targetId = in.readString();
        this.targetUserId = in.readString();
        this.targetHead = in.readString();
        this.targetName = in.readString();
        this.targetIdentity = in.readInt();
        this.isCP = in.readInt();
    }
}
