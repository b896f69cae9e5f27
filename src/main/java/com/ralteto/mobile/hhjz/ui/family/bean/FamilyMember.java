/*
 * Holds one member of a family group as parsed from JSON by Gson through the @SerializedName keys:
 * the member's ids, avatar and name, role, partner (cp) details, effect, ring and headwear URLs,
 * day strings and a show flag. Instances can also travel between Android components as a
 * Parcelable, with the Parcel constructor reading fields in the same order writeToParcel writes
 * them. getItemType exposes the role as the item type of IFamilyMember, and the small helpers turn
 * the raw string and int fields into yes/no answers.
 */
package com.ralteto.mobile.hhjz.ui.family.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.nex3z.flowlayout2.R;

import kotlinx.android.parcel.Parcelize;

@Keep
@Parcelize
public class FamilyMember implements IFamilyMember, Parcelable {

    /**
     * Both are negative, so they never equal the role values 0, 1 and 2 kept in identity.
     */
    public static final int NORMAL_TITLE = -1;
    public static final int MANGER_TITLE = -2;

    /**
     * Role values stored in identity; identity starts at 0, so a member whose JSON has no
     * user_role stays at LEADER.
     */
    public static final int LEADER = 0;
    /**
     * 群主
     */
    public static final int MANAGER = 1;
    /**
     * 管理员
     */
    public static final int NORMAL = 2;

    /**
     * String ids default to "0" and text fields to "", so a JSON object that omits a key leaves
     * these values in place rather than null; an explicit JSON null still overwrites them.
     */
    @SerializedName("user_id")
    public String userId = "0";
    //群成员短用户id
    @SerializedName("short_uuid")
    public String shortUUID = "0";
    //成员的头像、昵称
    @SerializedName("self_icon")
    public String memberHead = "";
    @SerializedName("self_name")
    public String memberName = "";

    //cp信息
    //cp头像、昵称、cpID、默契值
    @SerializedName("cp_icon")
    public String cpAvatar = "";
    @SerializedName("cp_name")
    public String cpName = "";
    @SerializedName("cp_id")
    public String cpId = "0";// cp 的userID ,为空证明没CP
    /**
     * Mapped from the plain key num, and stays 0 when the key is absent.
     */
    @SerializedName("num")
    public int cpValue = 0;
    @SerializedName("link")
    public String cpLink = "";

    //群内身份
    @SerializedName("user_role")
    public int identity = 0;
    //cp特效颜色
    @SerializedName("texiao_color")
    public String teXiaoColor;
    public String level = "0";
    //特效、戒指、头饰地址
    @SerializedName("texiao")
    public String teXiaoUrl = "";
    @SerializedName("jiezhi")
    public String jieZhiUrl = "";
    @SerializedName("toushi")
    public String touShiUrl = "";
    //我的日子、结婚日期、cp日子
    @SerializedName("my_day")
    public String myDay = "";
    @SerializedName("wedding_day")
    public String weddingDay = "";
    @SerializedName("cp_day")
    public String cpDay = "";
    //是否展示，1 为展示
    @SerializedName("is_show")
    public int show = 0;

    public boolean hasCP() {
        return !TextUtils.isEmpty(cpId);
    }

    /**
     * Needs both myDay and cpDay to be non-null and non-empty, and weddingDay plays no part; for
     * example myDay "3" with cpDay "" gives false.
     */
    public boolean hasDays() {
        return !TextUtils.isEmpty(myDay) && !TextUtils.isEmpty(cpDay);
    }

    /**
     * Returns the raw role number, so item types are whatever user_role held, such as 0, 1 or 2.
     */
    @Override
    public int getItemType() {
        return identity;
    }

    /**
     * Only the exact value 1 counts as shown; 0 and every other number give false.
     */
    public boolean isShow() {
        return show == 1;
    }

    public int getIdentityBg() {
        if (identity == LEADER) {
            return 0;
        }
        if (identity == MANAGER) {
            return R.drawable.shape_leader_family;
        }
        if (identity == NORMAL) {
            return R.drawable.shape_manager_family;
        }
        return 0;
    }

    public String getIdentityValue() {
        if (identity == LEADER) {
            return "";
        }
        if (identity == MANAGER) {
            return "群主";
        }
        if (identity == NORMAL) {
            return "管理员";
        }
        return "";
    }

    /**
     * 用户身份改为普通用户
     */
    public void setNormalIdentity() {
        this.identity = LEADER;
    }

    public boolean isLeader() {
        return identity == MANAGER;
    }

    public boolean isManager() {
        return identity == NORMAL;
    }

    public String getUserId() {
        return userId;
    }

    public String getShortUUID() {
        return shortUUID;
    }

    public String getMemberHead() {
        return memberHead;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpId() {
        return cpId;
    }

    public int getCpValue() {
        return cpValue;
    }

    public String getCpLink() {
        return cpLink;
    }

    public int getIdentity() {
        return identity;
    }

    public String getTeXiaoColor() {
        return teXiaoColor;
    }

    public String getLevel() {
        return level;
    }

    public String getTeXiaoUrl() {
        return teXiaoUrl;
    }

    public String getJieZhiUrl() {
        return jieZhiUrl;
    }

    public String getTouShiUrl() {
        return touShiUrl;
    }

    public String getMyDay() {
        return myDay;
    }

    public String getWeddingDay() {
        return weddingDay;
    }

    public String getCpDay() {
        return cpDay;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShortUUID(String shortUUID) {
        this.shortUUID = shortUUID;
    }

    public void setMemberHead(String memberHead) {
        this.memberHead = memberHead;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCpValue(int cpValue) {
        this.cpValue = cpValue;
    }

    public void setCpLink(String cpLink) {
        this.cpLink = cpLink;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setTeXiaoColor(String teXiaoColor) {
        this.teXiaoColor = teXiaoColor;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTeXiaoUrl(String teXiaoUrl) {
        this.teXiaoUrl = teXiaoUrl;
    }

    public void setJieZhiUrl(String jieZhiUrl) {
        this.jieZhiUrl = jieZhiUrl;
    }

    public void setTouShiUrl(String touShiUrl) {
        this.touShiUrl = touShiUrl;
    }

    public void setMyDay(String myDay) {
        this.myDay = myDay;
    }

    public void setWeddingDay(String weddingDay) {
        this.weddingDay = weddingDay;
    }

    public void setCpDay(String cpDay) {
        this.cpDay = cpDay;
    }

    /**
     * Gson uses this no-argument constructor when present, which runs the field initializers so
     * omitted keys keep their defaults.
     */
    public FamilyMember() {
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them; show, myDay, cpDay and
     * weddingDay come in that order, not declaration order, and a field added or moved on one side
     * must be matched on the other or every later value lands in the wrong field.
     */
    protected FamilyMember(Parcel in) {
        userId = in.readString();
        shortUUID = in.readString();
        memberHead = in.readString();
        memberName = in.readString();
        cpAvatar = in.readString();
        cpName = in.readString();
        cpId = in.readString();
        cpValue = in.readInt();
        cpLink = in.readString();
        identity = in.readInt();
        teXiaoColor = in.readString();
        level = in.readString();
        teXiaoUrl = in.readString();
        jieZhiUrl = in.readString();
        touShiUrl = in.readString();
        show = in.readInt();
        myDay = in.readString();
        cpDay = in.readString();
        weddingDay = in.readString();
    }

    /**
     * Android uses this creator to rebuild members, and arrays of them, from a Parcel.
     */
    public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        @Override
        public FamilyMember createFromParcel(Parcel in) {
            return new FamilyMember(in);
        }

        @Override
        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Write order is the read order of the Parcel constructor; strings that may be null, such as
     * teXiaoColor, go through writeString, which accepts null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(shortUUID);
        parcel.writeString(memberHead);
        parcel.writeString(memberName);
        parcel.writeString(cpAvatar);
        parcel.writeString(cpName);
        parcel.writeString(cpId);
        parcel.writeInt(cpValue);
        parcel.writeString(cpLink);
        parcel.writeInt(identity);
        parcel.writeString(teXiaoColor);
        parcel.writeString(level);
        parcel.writeString(teXiaoUrl);
        parcel.writeString(jieZhiUrl);
        parcel.writeString(touShiUrl);
        parcel.writeInt(show);
        parcel.writeString(myDay);
        parcel.writeString(cpDay);
        parcel.writeString(weddingDay);

    }
}
