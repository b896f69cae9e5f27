/*
 * Holds one message's content pieces and rule metadata, and turns parts of them into display
 * values. The is* methods test target_type against fixed codes. The first entry of income, emojiX
 * or star feeds the keyword text, the emoji topic text and the avatar. Each ChildBean in
 * allContent carries a type tag and a JSON content string, which the get* helpers parse into
 * Reply* objects through JsonUtils.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageDetail {
    /**
     * Type tags that ChildBean compares against its type field.
     */
    public static final String ASIDE = "aside";
    public static final String AUDIO = "audio";
    public static final String GIF = "gif";
    public static final String IMAGE = "image";
    public static final String TEXT = "text";
    public static final String VIDEO = "video";
    public List<ChildBean> allContent;

    public int content_id;
    public List<CateBean> income;
    /**
     * Bound to the JSON key emoji.
     */
    @SerializedName("emoji")
    public List<EmojiBean> emojiX;

    public String ruleKeywordsStr;

    public String ruleTypeTitle;

    public int rule_id;
    public List<StarBean> star;
    public int target_type;
    /**
     * Starts as an empty list rather than null when built through the default constructor.
     */
    public List<String> english_words = new ArrayList<>();

    public static class CateBean {
        public String cate_name;
    }

    /**
     * One content piece; its type decides which getter should parse the content string.
     */
    public static class ChildBean {
        public String content;
        public String type;

        public boolean isAudio() {
            return "audio".equals(this.type);
        }

        /**
         * Both image and gif count as images, so a gif piece is parsed with getImage.
         */
        public boolean isImage() {
            return MessageDetail.IMAGE.equals(this.type) || MessageDetail.GIF.equals(this.type);
        }

        public boolean isText() {
            return "text".equals(this.type);
        }

        public boolean isVideo() {
            return "video".equals(this.type);
        }

        public boolean isAside() {
            return "aside".equals(this.type);
        }

        /**
         * These parse the string passed in, not this piece's own content field, so the caller
         * supplies content.
         */
        public ReplyAudio getAudio(String str) {
            return JsonUtils.fromJson(str, ReplyAudio.class);
        }

        public ReplyImage getImage(String str) {
            return JsonUtils.fromJson(str, ReplyImage.class);
        }

        public ReplyText getText(String str) {
            return JsonUtils.fromJson(str, ReplyText.class);
        }

        public ReplyVideo getVideo(String str) {
            return JsonUtils.fromJson(str, ReplyVideo.class);
        }
    }

    public static class EmojiBean implements Serializable {
        public int autokid;
        public int ctime;
        public int display;
        public int effect_time;
        public int emoji_id;
        public String emoji_name;
        public String image_name;
        public String image_url;
        public int mtime;
        public int need_stamina;
        public int sort;
        public String url;

        /**
         * Equal when emoji_id and emoji_name match. emoji_name must be non-null on the receiving
         * object because equals is called on it.
         */
        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            EmojiBean emojiBean = (EmojiBean) obj;
            if (this.emoji_id != emojiBean.emoji_id || !this.emoji_name.equals(emojiBean.emoji_name)) {
                return false;
            }
            return true;
        }

        /**
         * Hashes the same two fields that equals compares.
         */
        @Override // java.lang.Object
        public int hashCode() {
            return Objects.hash(this.emoji_name, Integer.valueOf(this.emoji_id));
        }
    }

    public static class StarBean {
        public String headimg;
        public String name;
    }

    public ReplyAudio getAudio(String str) {
        return JsonUtils.fromJson(str, ReplyAudio.class);
    }

    /**
     * Returns null when emojiX is null or empty. Otherwise it joins a fixed prefix, the first
     * emoji's name, a full-width comma and ruleKeywordsStr, so name X and keywords k give 话题：X，k.
     */
    public String getEmojiText() {
        List<EmojiBean> list = this.emojiX;
        if (list == null || list.size() == 0) {
            return null;
        }
        return "话题：" + this.emojiX.get(0).emoji_name + "，" + this.ruleKeywordsStr;
    }

    public ReplyImage getImage(String str) {
        return JsonUtils.fromJson(str, ReplyImage.class);
    }

    /**
     * Falls back to ruleTypeTitle when income is null or empty. Otherwise it joins the first
     * cate_name and ruleKeywordsStr with a colon, so Food and rice give Food:rice.
     */
    public String getRuleKeyWords() {
        List<CateBean> list = this.income;
        if (list == null || list.size() == 0) {
            return this.ruleTypeTitle;
        }
        return this.income.get(0).cate_name + ":" + this.ruleKeywordsStr;
    }

    /**
     * Returns the first star's headimg, or null when there are no stars.
     */
    public String getStarAvatar() {
        List<StarBean> list = this.star;
        if (list == null || list.size() == 0) {
            return null;
        }
        return this.star.get(0).headimg;
    }

    public ReplyText getText(String str) {
        return JsonUtils.fromJson(str, ReplyText.class);
    }

    /**
     * Each is* method tests one distinct target_type value, so at most one of them is true for a
     * message. For example, 102 makes only isAnswerRight true.
     */
    public boolean isAnswerRight() {
        return this.target_type == 102;
    }

    public boolean isAnswerWrong() {
        return this.target_type == 103;
    }

    public boolean isBecameFriend() {
        return this.target_type == 17;
    }

    public boolean isBirthday() {
        return this.target_type == 3;
    }

    public boolean isFirstMeet() {
        return this.target_type == 4;
    }

    public boolean isInteraction() {
        return this.target_type == 2;
    }

    public boolean isRecord() {
        return this.target_type == 1;
    }

    public boolean isRecordRemind() {
        return this.target_type == 6;
    }

    public boolean isStartWords() {
        return this.target_type == 101;
    }

    public boolean isWordRule() {
        return this.target_type == 100;
    }
}
