/*
 * A Gson-mapped comment on a script that can also stand for an ad slot in a mixed feed. It nests
 * its root comment, its reply target and its children as the same type. Helper getters read the
 * nested content and creator info with empty-string or zero fallbacks, so list cells can bind
 * without null checks. Identity rests on muid alone: equals needs a non-null matching muid, and
 * hashCode hashes only muid. getItemType always reports the plain entity type, while isAdType and
 * needShowAd expose the ad state taken from type and open_status.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ad.FeedItemBase;
import com.ralteto.mobile.hhjz.ad.MultiItemEntityAd;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcUserIdentity;
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TheaterCommentEntity extends FeedItemBase implements Serializable {


    private static final long serialVersionUID = -67365239570290628L;
    /**
     * A count supplied by the server under child_num; it is not derived from childCommentBeanList.
     */
    @SerializedName("child_num")
    public int childNumm;
    @SerializedName("creator_id")
    public int creatorId;
    public long ctime;
    /**
     * isDefault and isNewAdd carry no SerializedName, so Gson maps them from JSON keys with the
     * same field names; otherwise they stay false unless code sets them.
     */
    public boolean isDefault;
    public String muid;
    public String type;
    @SerializedName("black_btn")
    public boolean isPublicBtn;

    @SerializedName("is_delete")
    public boolean isDelete;
    public boolean isNewAdd;

    /**
     * The root and reply-target comments are nested instances of this class, so a reply can carry
     * its thread context; either may be null.
     */
    @SerializedName("root_comment")
    public TheaterCommentEntity rootCommentBean;

    @SerializedName("reply_comment")
    public TheaterCommentEntity replyCommentBean;
    @SerializedName("child_comment")
    public List<TheaterCommentEntity> childCommentBeanList = new ArrayList<>();

    public ContentBean content;

    public static class ContentBean implements Serializable {
        private static final long serialVersionUID = -1987712993297073048L;
        public String img_src = "";
        public int img_height;
        public int img_width;
        public String text = "";

        public String html_text = "";

        /**
         * Falls back to plain text when html_text is null or empty; for example, html_text "" with
         * text "hi" returns "hi".
         */
        public String getHtml_text() {
            if (html_text == null || html_text.isEmpty()) {
                return text;
            }
            return html_text;
        }
    }

    @SerializedName("creator_info")
    public CreatorInfoBean creatorInfo;

    @Override
    public boolean isTop() {
        // Only pin == 1 counts as pinned; any other value, such as 2, does not.
        return pin == 1;
    }

    public int pin;
    public int official;
    public int position;
    @SerializedName("zan")
    public boolean isZan;
    @SerializedName("zan_num")
    public int zanNum;

    @SerializedName("ad_type")
    public String adType;

    public boolean isAdType() {
        // The literal is the receiver, so a null type returns false instead of throwing.
        return "ad".equals(type);
    }

    //增加内嵌ocyc信息
    @SerializedName("imitation")
    public Imitate imitateBean;


    /**
     * Actor data embedded in a comment; every field starts as "".
     */
    public static class Imitate implements Serializable {
        public  String actor_id = "";
        public  String nick = "";
        public  String headimg = "";
    }




    @SerializedName("delete_btn")
    public boolean isDeleteBtn;


    public int getContentImageHeight() {
        // The image width and height helpers return 0 when content is missing.
        return content != null ? content.img_height : 0;
    }

    public int getContentImageWidth() {
        return content != null ? content.img_width : 0;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two distinct objects that both lack a muid are never equal, so each stays a separate
        // entry in sets and list lookups.
        TheaterCommentEntity entity = (TheaterCommentEntity) o;
        // 仅用muid区分
        return muid != null && muid.equals(entity.muid);
    }

    @Override
    public int hashCode() {
        // Hashes only muid, the field equals compares.
        return Objects.hash(muid);
    }

    @SerializedName("user_identity")
    public YcOcUserIdentity user_identity;//扮演者信息

    //	删除按钮是否需要文字
    @SerializedName("delete_btn_text")
    public boolean isDeleteBtnText;
    //	激励视频百川的渠道id
    @SerializedName("reward_video_channel")
    public String  rewardAdChannel;
    //baichuan广告相关
    @SerializedName("open_status")
    public int adOpenStatus;
    @SerializedName("text")
    public String adBtnText;

    /**
     * 是否显示“我”的标签
     */
    public boolean isShowMeIcon() {
        // Reads the raw creatorId field rather than getCreatorId, so a comment whose id sits only
        // in creatorInfo does not match the current user here.
        return isUsedActor() && creatorId == CurrentUser.getUserId();
    }

    public boolean isUsedActor() {
        // True only when imitation data exists and its actor_id is not the empty default.
        return imitateBean != null && !TextUtils.equals("",imitateBean.actor_id) ;
    }

    public String getCreatorName() {
        return creatorInfo == null ? "" : creatorInfo.nick;
    }

    public int getCreatorId() {
        // Prefers the top-level creatorId and falls back to creatorInfo.user_id only when it is 0.
        // For example, creatorId 0 with user_id 42 returns 42, while creatorId 7 returns 7
        // whatever creatorInfo holds.
        if (creatorId == 0 && creatorInfo != null) {
            return creatorInfo.user_id;
        } else {
            return creatorId;
        }
    }

    public String getContent() {
        return content != null ? content.text : "";
    }

    public String getContentImage() {
        return content != null ? content.img_src : "";
    }


    @Override
    public int getItemType() {
        // Returns the entity type even when isAdType is true, so this value alone does not
        // separate ad rows from comments.
        return MultiItemEntityAd.ITEM_TYPE_ENTITY;
    }

    /**
     * 百川的广告状态是否为开
     *
     * @return
     */
    public boolean needShowAd() {
        // Only an open_status of 1 counts as open; 0 or any other value keeps the ad hidden.
        return 1 == adOpenStatus;
    }

    /**
     * Creator details embedded in a comment: identity, nickname, gender, medals, role in this
     * script, certification and avatar pendant.
     */
    public static class CreatorInfoBean implements Serializable {
        private static final long serialVersionUID = 2681173390419320678L;
        public String snuid;
        public int user_id;
        public String headimage = "";
        public String nick = "";
        public int gender;
        public List<String> medals;
        @SerializedName("medal_list")
        public List<Medal> medalList;
        @SerializedName("theater_user_type")
        public int author_status;//此剧本的类别
        public SquareItemWrapper.CertificationInfo certification_info;//大V的类别


        public boolean authorIsTheaterCreator() {
            return author_status == 1;
        }

        public boolean authorIsTheaterKnight() {
            return author_status == 1 || author_status == 2;
        }

        /*
         头像挂件
         */
        public HeadWearEntity avatar_pendant;
    }

    public String getNick() {
        return creatorInfo != null ? this.creatorInfo.nick : "";
    }

    public String getDaRenIcon() {
        // Returns "" when either creatorInfo or its certification_info is missing.
        return creatorInfo != null ? (creatorInfo.certification_info != null ? creatorInfo.certification_info.icon : "") : "";
    }

}
