/*
 * Models one record and its content entries as mutable fields, with a few derived views. The
 * derived getters read only the first element of emoji_list, roleIds or star_object, and fall back
 * to "", 0 or null when that element is missing. Each is-predicate compares target_type with a
 * single fixed code. ContentBean describes one entry whose own type decides its kind;
 * getAsideContent and the has-addition checks search its plus list of attachments only when that
 * type does not already match.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainRecord {
    private String cate1_name;
    private int cate_level1;
    private int check_status;
    /**
     * Null until addContent or setContent runs, so getContent may return null; addContent creates
     * the list on first use.
     */
    private List<ContentBean> content;
    private List<String> emoji_list;
    private List<String> english_words;
    private int income;
    private KeywordsBean keywords;
    private List<String> keywords_interaction;
    private String keywords_string;
    private String role_name;
    private String role_short_name;
    private String rule_type;
    private String rule_type_title;
    private int role_id;
    private int rule_id;
    private int target_type;
    private String title;
    /**
     * Starts as "", so getEmoji is non-null until setEmoji(null) is called; getEmojiName reads
     * emoji_list, not this field.
     */
    private String emoji = "";

    /**
     * Separate from role_id: getRoleId reads the first element here and getRole_id returns the
     * int, and nothing keeps the two in step.
     */
    private List<Integer> roleIds;

    private List<StarModel> star_object;

    /**
     * Creates the list lazily, so callers may append without calling setContent first; the
     * argument is appended as given, null included.
     */
    public void addContent(ContentBean contentBean) {
        if (content == null) {
            content = new ArrayList<>();
        }
        content.add(contentBean);
    }

    public String getCate1_name() {
        return cate1_name;
    }

    public int getCate_level1() {
        return cate_level1;
    }

    public int getCheck_status() {
        return check_status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public String getEmoji() {
        return emoji;
    }

    /**
     * Returns the first tag, or "" for a null or empty list; for ["a", "b"] it returns "a" and
     * ignores the rest.
     */
    public String getEmojiName() {
        if (emoji_list != null && !emoji_list.isEmpty()) {
            return emoji_list.get(0);
        }
        return "";
    }

    public List<String> getEmoji_list() {
        return emoji_list;
    }

    public List<String> getEnglish_words() {
        return english_words;
    }

    public int getIncome() {
        return income;
    }

    public KeywordsBean getKeywords() {
        return keywords;
    }

    public List<String> getKeywords_interaction() {
        return keywords_interaction;
    }

    public String getKeywords_string() {
        return keywords_string;
    }

    /**
     * Returns only keyword_fl; keyword_bz is never consulted here, and a null keywords object
     * gives null rather than "".
     */
    public String getRecordKeywords() {
        if (keywords != null) {
            return keywords.getKeyword_fl();
        }
        return null;
    }

    /**
     * Returns the first id, or 0 when the list is null, empty or starts with null. The null check
     * matters because unboxing a null Integer would throw NullPointerException. For [null, 5] the
     * result is 0, not 5.
     */
    public int getRoleId() {
        if (roleIds != null && roleIds.size() > 0 && roleIds.get(0) != null) {
            return roleIds.get(0);
        }
        return 0;
    }

    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_short_name() {
        return role_short_name;
    }

    public int getRule_id() {
        return rule_id;
    }

    public String getRule_type() {
        return rule_type;
    }

    public String getRule_type_title() {
        return rule_type_title;
    }

    /**
     * Only the first star_object entry is read, and star_id 0 counts as no star: for [{star_id 0},
     * {star_id 9}] the result is 0. The first entry must be non-null, since its field is read
     * directly.
     */
    public int getStarId() {
        if (star_object != null && star_object.size() > 0 && star_object.get(0).star_id != 0) {
            return star_object.get(0).star_id;
        }
        return 0;
    }

    /**
     * Uses the same guard as getStarId but falls back to null; a valid id with a null star_img
     * also yields null.
     */
    public String getStarImg() {
        if (star_object != null && star_object.size() > 0 && star_object.get(0).star_id != 0) {
            return star_object.get(0).star_img;
        }
        return null;
    }

    /**
     * Uses the same guard, falling back to "" so callers can show the name without a null check.
     */
    public String getStarName() {
        if (star_object != null && star_object.size() > 0 && star_object.get(0).star_id != 0) {
            return star_object.get(0).star_name;
        }
        return "";
    }

    public List<StarModel> getStar_object() {
        return star_object;
    }

    public int getTarget_type() {
        return target_type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each is-predicate compares target_type with one literal (102 here, then 103, 17, 3, 4, 2, 1,
     * 6, 101 and 100), so at most one of them holds for a record, and an unlisted code makes all
     * of them false.
     */
    public boolean isAnswerRight() {
        return target_type == 102;
    }

    public boolean isAnswerWrong() {
        return target_type == 103;
    }

    public boolean isBecameFriend() {
        return target_type == 17;
    }

    public boolean isBirthday() {
        return target_type == 3;
    }

    /**
     * -100 passes getStarId's nonzero guard, so this holds only when the first star_object entry
     * has star_id -100.
     */
    public boolean isDefaultStar() {
        return getStarId() == -100;
    }

    public boolean isFirstMeet() {
        return target_type == 4;
    }

    public boolean isInteraction() {
        return target_type == 2;
    }

    public boolean isRecord() {
        return target_type == 1;

    }

    public boolean isRecordRemind() {
        return target_type == 6;
    }

    public boolean isStartWords() {
        return target_type == 101;
    }

    public boolean isWordRule() {
        return target_type == 100;
    }

    public void setCate1_name(String cate1_name) {
        this.cate1_name = cate1_name;
    }

    public void setCate_level1(int cate_level1) {
        this.cate_level1 = cate_level1;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setEmoji_list(List<String> emoji_list) {
        this.emoji_list = emoji_list;
    }

    public void setEnglish_words(List<String> english_words) {
        this.english_words = english_words;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setKeywords(KeywordsBean keywords) {
        this.keywords = keywords;
    }

    public void setKeywords_interaction(List<String> keywords_interaction) {
        this.keywords_interaction = keywords_interaction;
    }

    public void setKeywords_string(String keywords_string) {
        this.keywords_string = keywords_string;
    }

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_short_name(String role_short_name) {
        this.role_short_name = role_short_name;
    }

    public void setRule_id(int rule_id) {
        this.rule_id = rule_id;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    public void setRule_type_title(String rule_type_title) {
        this.rule_type_title = rule_type_title;
    }

    public void setStar_object(List<StarModel> star_object) {
        this.star_object = star_object;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Public fields with no accessors; only the first element of star_object is read, through the
     * star getters.
     */
    public class StarModel {
        public int star_id;
        public String star_img;
        public String star_name;

    }

    /**
     * 关键词
     */
    public static class KeywordsBean {
        private String keyword_bz;
        /**
         * The only keyword exposed by TrainRecord, through getRecordKeywords.
         */
        private String keyword_fl;

        public String getKeyword_bz() {
            return keyword_bz;
        }

        public String getKeyword_fl() {
            return keyword_fl;
        }

        public void setKeyword_bz(String keyword_bz) {
            this.keyword_bz = keyword_bz;
        }

        public void setKeyword_fl(String keyword_fl) {
            this.keyword_fl = keyword_fl;
        }
    }


    /**
     * One content entry. Its type picks its kind among "text", "aside", "audio", "video", "image"
     * and "gif", and plus lists extra attachments that the aside and has-addition checks read only
     * when the entry's own type does not match.
     */
    public static class ContentBean implements Serializable {

        /**
         * An attachment. Its type is compared with the same strings as the entry's type, and for
         * an "aside" attachment, content is parsed as a JSON object whose "text" key
         * getAsideContent returns.
         */
        public static class Plus implements Serializable {
            public int content_id;
            public int plus_id;
            public String type;
            public String content;
            public String created_at;
            public String length;

            public String title;
            public String summary;
            public String link_target;
            public String link_action;
        }

        public static class LikeOrBlackCountBean implements Serializable {
            public int like_count;
            public int blacklist_count;
        }

        /**
         * Fixed so Java serialization can read entries written before a compatible field change.
         */
        private static final long serialVersionUID = 725191236565278086L;
        private int allow_delete;
        private int check_status;
        private int check_time;
        private String content;
        private int content_id;
        private String cover_src;
        /**
         * Starts as "", so getGroup_id returns "" rather than null unless a null is set or parsed
         * in.
         */
        private String group_id = "";
        private int height;
        private String length;
        private int rule_id;
        private int star_id;
        private String type;
        private String summary;
        private int width;
        private String title;
        private String link_target;
        private String link_action;
        private long video_size;//视频大小


        /**
         * Under Gson the JSON key like_blacklist fills this field; the other fields use their own
         * names as keys.
         */
        @SerializedName("like_blacklist")
        private LikeOrBlackCountBean likeOrBlackCountBean;

        private List<TagNameBean> tag_name;

        private List<Plus> plus;

        public int getAllow_delete() {
            return allow_delete;
        }

        /**
         * Starts from "" and takes one of two paths. An aside entry returns its own content, which
         * may be null. Otherwise the method stops at the first plus entry of type "aside": only if
         * that entry's content contains the substring "text" is it parsed and its "text" value
         * returned, and a later aside entry is never tried. A JSONException, from malformed JSON
         * or a missing "text" key, is printed and "" is returned; for example, {"note":"context"}
         * matches the substring through "context" but has no "text" key. The aside entry's content
         * must be non-null, because contains is called on it.
         */
        public String getAsideContent() {
            String text = null;
            try {
                text = "";
                if (isAside()) {
                    text = content;
                } else {
                    if (plus != null && plus.size() > 0) {
                        for (Plus p : plus) {
                            if ("aside".equals(p.type)) {
                                if (p.content.contains("text")) {
                                    JSONObject jsonObject = new JSONObject(p.content);
                                    text = jsonObject.getString("text");
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return text;
        }

        public int getCheck_status() {
            return check_status;
        }

        public int getCheck_time() {
            return check_time;
        }

        public String getContent() {
            return content;
        }

        public int getContent_id() {
            return content_id;
        }

        public String getCover_src() {
            return cover_src;
        }

        public String getGroup_id() {
            return group_id;
        }

        public int getHeight() {
            return height;
        }

        public String getLength() {
            return length;
        }

        public LikeOrBlackCountBean getLikeOrBlackCountBean() {
            return likeOrBlackCountBean;
        }

        public String getLink_action() {
            return link_action;
        }

        public String getLink_target() {
            return link_target;
        }

        public List<Plus> getPlus() {
            return plus;
        }

        public int getRule_id() {
            return rule_id;
        }

        public int getStar_id() {
            return star_id;
        }

        public String getSummary() {
            return summary;
        }

        public List<TagNameBean> getTag_name() {
            return tag_name;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public long getVideo_size() {
            return video_size;
        }

        public int getWidth() {
            return width;
        }

        /**
         * If the entry itself is audio, only its own content decides and plus is ignored.
         * Otherwise true means some plus entry of type "audio" has content that TextUtils.isEmpty
         * does not treat as empty (null or "").
         */
        public boolean hasAudioAddition() {
            if (isAudio()) {
                return !TextUtils.isEmpty(content);
            } else if (plus != null && plus.size() > 0) {
                for (Plus p : plus) {
                    if ("audio".equals(p.type) && !TextUtils.isEmpty(p.content)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Works like hasAudioAddition but goes through isImage, so "gif" counts as an image; for
         * example, type "gif" with empty content returns false even if plus holds an image.
         */
        public boolean hasImageAddition() {
            if (isImage(type)) {
                return !TextUtils.isEmpty(content);
            } else if (plus != null && plus.size() > 0) {
                for (Plus p : plus) {
                    if (isImage(p.type) && !TextUtils.isEmpty(p.content)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Works like hasAudioAddition with the type "video".
         */
        public boolean hasVideoAddition() {
            if (isVideo()) {
                return !TextUtils.isEmpty(content);
            } else if (plus != null && plus.size() > 0) {
                for (Plus p : plus) {
                    if ("video".equals(p.type) && !TextUtils.isEmpty(p.content)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean isAside() {
            return "aside".equals(type);
        }

        public boolean isAudio() {
            return "audio".equals(type);
        }

        /**
         * Takes the type as an argument, so one test covers both the entry's type and each plus
         * type; "image" and "gif" both match.
         */
        public boolean isImage(String t) {
            return "image".equals(t) || "gif".equals(t);
        }

        public boolean isText() {
            return "text".equals(type);
        }

        public boolean isVideo() {
            return "video".equals(type);
        }

        public void setAllow_delete(int allow_delete) {
            this.allow_delete = allow_delete;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

        public void setCheck_time(int check_time) {
            this.check_time = check_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public void setCover_src(String cover_src) {
            this.cover_src = cover_src;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setLikeOrBlackCountBean(LikeOrBlackCountBean likeOrBlackCountBean) {
            this.likeOrBlackCountBean = likeOrBlackCountBean;
        }

        public void setLink_action(String link_action) {
            this.link_action = link_action;
        }

        public void setLink_target(String link_target) {
            this.link_target = link_target;
        }

        public void setPlus(List<Plus> plus) {
            this.plus = plus;
        }

        public void setRule_id(int rule_id) {
            this.rule_id = rule_id;
        }

        public void setStar_id(int star_id) {
            this.star_id = star_id;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTag_name(List<TagNameBean> tag_name) {
            this.tag_name = tag_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideo_size(long video_size) {
            this.video_size = video_size;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * A tag id and name pair with no logic.
         */
        public static class TagNameBean implements Serializable {
            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
