/*
 * Holds one chat message as a mutable record that Gson fills from JSON and that Java serialization
 * can store, and lets list code classify it for display. getItemType maps the type string to a
 * numeric view code, and most isX predicates call getItemType and compare that code, so type
 * drives most classification. A second group of predicates reads target_type or show_page, and a
 * few, such as the aside checks, combine both. Boxed fields may be null, so their getters
 * substitute defaults (0, 1, "0" or false), and the predicates read through those getters. equals
 * needs the same chat_uuid and user_id, while hashCode uses chat_uuid alone.
 */
package com.ralteto.mobile.hhjz.table;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;

import java.io.Serializable;
import java.util.List;

/**
 * getItemType, getTime, getUUID, isLoading and isChatLogType are overrides, so MultiItem or a
 * supertype declares them for the code that lists these messages.
 */
public class ChatLog implements MultiItem,Cloneable,Serializable {
    public static String LOADING = "loading";
    /**
     * isFromRecord compares show_page with this value, and it is the same value isGroupChat
     * checks.
     */
    public static final int FROM_RECORD = 1;
    /**
     * 普通文本消息
     */
    public static final String CHAT_LOG_TYPE_TEXT = "text";

    /**
     * 普通文本和连接消息
     */
    public static final String CHAT_LOG_TYPE_TEXT_LINK = "text_link";
    /**
     * 长按提示
     */
    public static final String CHAT_LOG_TYPE_LONG_CLICK_TIPS = "chatlog_long_click";

    /**
     * 图片内带连接消息
     */
    public static final String CHAT_LOG_TYPE_IMAGE_LINK = "image_link";

    /**
     *加群消息
     */
    public static final String CHAT_LOG_TYPE_ADD_IN_CHAT_TIPS = "add_int_chat";
    /**
     * 纯文本背单词打卡消息
     */
    public static final String CHAT_LOG_TYPE_MEMORIZE_WORD_PURE = "english_word_info";
    /**
     * 背单词打卡消息
     */
    public static final String CHAT_LOG_TYPE_MEMORIZE_WORD_CHECK_IN = "EnglishClockInCard";
    /**
     * 音频消息
     */
    public static final String CHAT_LOG_TYPE_AUDIO = "audio";
    /**
     * 视频消息
     */
    public static final String CHAT_LOG_TYPE_VIDEO= "video";
    /**
     * gif消息
     */
    public static final String CHAT_LOG_TYPE_GIF = "git";
    /**
     * 邀请主线剧情消息
     */
    public static final String CHAT_LOG_TYPE_INVERT_THEATER= "invite_theater";
    /**
     * 图片消息
     */
    public static final String CHAT_LOG_TYPE_IMAGE = "image";

    /**
     * 红包消息
     */
    public static final String CHAT_LOG_TYPE_RED_PACKET = "redpacket";

    /***
     * 文章
     */
    public static final String CHAT_LOG_TYPE_ARTICLE = "article";


    /***
     * html
     */
    public static final String CHAT_LOG_TYPE_HTML = "html";

    /**
     * 礼物
     */
    public static final String CHAT_LOG_TYPE_GIFT = "gift";

    /**
     * getItemType maps this type to 12, which isSystemDown tests; system_back maps to 13 and aside
     * maps to 16.
     */
    public static final String CHAT_LOG_TYPE_SYSTEM_DOWNTIME = "system_downtime";

    public static final String CHAT_LOG_TYPE_SYSTEM_BACK = "system_back";

    public static final String CHAT_LOG_TYPE_ASIDE = "aside";
    /**
     * 加载中挡板
     */
    public static final String CHAT_LOG_TYPE_LOADING = "loading";

    /**
     * A fixed serialVersionUID keeps already serialized ChatLog objects readable; changing it
     * makes them fail to deserialize.
     */
    private static final long serialVersionUID = 7195933689686005546L;

    /**
     * Public and nullable, but readers go through getChat_uuid, which turns null into 0, so
     * equals, hashCode and getUUID never see null.
     */
    public Long chat_uuid;

    /**
     * Gson reads and writes this field under the JSON key "u".
     */
    @SerializedName("u")
    public int user_id;
    private Integer show_page;
    /**
     * These boxed fields start at 0, but setters accept null, so their getters map null back to 0
     * as well.
     */
    private Integer reply_star_id = 0;
    private Integer reply_plus_id = 0;
    private Long reply_content_id;
    private Integer blacklist = 0;
    private String batch_id;
    private Integer chapter_id;
    private Integer like = 0;
    private Long read_at;
    public int role_id;
    /**
     * When create_time is null, getCreate_time and getTime fall back to this value multiplied by
     * 1000.
     */
    public long ctime;
    public long mtime;
    public long dtime;
    private Long create_time;
    public String uuid = "";
    public String record_id = "";
    /**
     * With no explicit type, a new message classifies as text, item type 1.
     */
    public String type = CHAT_LOG_TYPE_TEXT;
    /**
     * getTarget_type also treats null as 1, so an unset and a nulled target_type behave the same.
     */
    private Integer target_type = 1;
    public String value = "";
    private Boolean canReply = false;

    private String theater_id = "0";
    private Boolean allow_black = false;
    private Boolean allow_guide = false;
    /**
     * isSmallNotePicked treats only 1 as picked; any other value counts as not picked.
     */
    private int is_picked = 0;
    private Boolean is_exclusive = false;
    /** the server's delivery state of a sent chat log; 6 marks one still waiting for its reply */
    private Integer send_status;

    private String user_star_autokid;

    public Boolean getAllow_black() {
        return allow_black;
    }
    public Boolean getAllow_guide() {
        return allow_guide;
    }
    public Integer getBlacklist() {
        return blacklist == null ? 0 : blacklist;
    }
    public String getBatch_id() {
        return batch_id == null ? "" : batch_id;
    }
    public Integer getChapter_id() {
        return chapter_id == null ? 0 : chapter_id;
    }
    public Long getChat_uuid() {
        return chat_uuid == null ? 0 : chat_uuid;
    }
    /**
     * For example, create_time null and ctime 12 give 12000; a non-null create_time is returned
     * unscaled.
     */
    public Long getCreate_time() {
        return create_time == null ? ctime * 1000 : create_time;
    }
    public long getCtime() {
        return ctime;
    }
    public long getDtime() {
        return dtime;
    }
    /**
     * Recomputes the code from type on every call and stores it in itemType; a null type makes the
     * string switch throw NullPointerException.
     */
    @Override
    public int getItemType() {
        switch (type){
            case ChatLog.CHAT_LOG_TYPE_TEXT:
                itemType=1;
                break;
            case ChatLog.CHAT_LOG_TYPE_IMAGE_LINK:
            case ChatLog.CHAT_LOG_TYPE_IMAGE:
                itemType = 2;
                break;
            case ChatLog.CHAT_LOG_TYPE_AUDIO:
                itemType = 3;
                break;
            case ChatLog.CHAT_LOG_TYPE_VIDEO:
                itemType = 18;
                break;
            case ChatLog.CHAT_LOG_TYPE_ARTICLE:
                itemType=4;
                break;
            case ChatLog.CHAT_LOG_TYPE_HTML:
                itemType=5;
                break;
            case "gif":
                itemType = 8;
                break;
            case ChatLog.CHAT_LOG_TYPE_LOADING:
                itemType = 9;
                break;
            case ChatLog.CHAT_LOG_TYPE_TEXT_LINK:
                itemType = 11;
                break;
            case ChatLog.CHAT_LOG_TYPE_RED_PACKET:
                itemType = 10;
                break;
            case ChatLog.CHAT_LOG_TYPE_SYSTEM_DOWNTIME:
                itemType=12;
                break;
            case ChatLog.CHAT_LOG_TYPE_SYSTEM_BACK:
                itemType=13;
                break;
            case ChatLog.CHAT_LOG_TYPE_ASIDE   :
                itemType = 16;
                break;
            case "aside_link"   :
                itemType = 26;
                break;
            case ChatLog.CHAT_LOG_TYPE_GIFT:
                itemType = 17;
                break;
            case ChatLog.CHAT_LOG_TYPE_LONG_CLICK_TIPS:
                itemType = 15;
                break;
            case ChatLog.CHAT_LOG_TYPE_ADD_IN_CHAT_TIPS:
                itemType = 19;
                break;
            case ChatLog.CHAT_LOG_TYPE_MEMORIZE_WORD_CHECK_IN:
                itemType = 20;
                break;
            case ChatLog.CHAT_LOG_TYPE_MEMORIZE_WORD_PURE:
                itemType = 22;
                break;
            case "invite_theater":
                itemType = 21;
                break;
            case "star_note":
                itemType = 23;
                break;
            case "goodNight":
                itemType = 24;
                break;
            case "first_vote_tip":
                itemType = 25;
                break;
            // Any type string not listed above gives 0, which isHighVersionChatLog reports as
            // true.
            default:
                itemType = 0;
                break;
        }
        return itemType;
    }
    /**
     * Overwritten by each getItemType call, so it only mirrors the last computed code.
     */
    private int itemType;


    public Integer getLike() {
        return like == null ? 0 : like;
    }
    public long getMtime() {
        return mtime;
    }
    /**
     * Raw text that hasQnReplyV2 parses as a JSON array of QnReply.SubReply.
     */
    public String getNext_choose() {
        return next_choose;
    }
    public Long getRead_at() {
        return read_at == null ? 0 : read_at;
    }
    public String getRecord_id() {
        return record_id;
    }
    public Long getReply_content_id() {
        return reply_content_id == null ? 0 : reply_content_id;
    }
    public Integer getReply_plus_id() {
        return reply_plus_id == null ? 0 : reply_plus_id;
    }
    public Integer getReply_star_id() {
        return reply_star_id == null ? 0 : reply_star_id;
    }
    public int getRole_id() {
        return role_id;
    }
    public Integer getShow_page() {
        return show_page == null ? 0 : show_page;
    }
    public Integer getTarget_type() {
        return target_type == null ? 1 : target_type;
    }
    public String getTheater_id() {
        return TextUtils.isEmpty(theater_id)?"0":theater_id;
    }
    /**
     * Same rule as getCreate_time: create_time if set, otherwise ctime times 1000.
     */
    @Override
    public long getTime() {
        return create_time == null ? ctime * 1000 : create_time;
    }
    public String getType() {
        return type;
    }
    /**
     * Returns the text of chat_uuid, or "0" when chat_uuid is null.
     */
    @Override
    public String getUUID() {
        return String.valueOf(getChat_uuid());
    }
    public int getUser_id() {
        return user_id;
    }
    public String getUuid() {
        return uuid;
    }
    public String getValue() {
        return value;
    }
    public Boolean getCanReply() {
        return canReply==null?false:canReply;
    }
    /**
     * super.clone copies field by field; every field is a primitive, String or boxed value, so the
     * copy shares no mutable state. Returns null if super.clone throws.
     */
    @Override
    public ChatLog clone(){
        try {
            return (ChatLog) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String next_choose;

    public void setAllow_black(Boolean allow_black) {
        this.allow_black = allow_black;
    }
    public void setAllow_guide(Boolean allow_guide) {
        this.allow_guide = allow_guide;
    }
    public void setChat_uuid(Long chat_uuid) {
        this.chat_uuid = chat_uuid;
    }
    public void setBlacklist(Integer blacklist) {
        this.blacklist = blacklist;
    }
    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }
    public void setChapter_id(Integer chapter_id) {
        this.chapter_id = chapter_id;
    }
    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }
    public void setRead_at(Long read_at) {
        this.read_at = read_at;
    }
    public void setChat_uuid(long chat_uuid) {
        this.chat_uuid = chat_uuid;
    }
    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    /**
     * The int overload widens into the same long field, so both dtime setters store identical
     * values.
     */
    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public void setLike(Integer like) {
        this.like = like;
    }
    public void setMtime(long mtime) {
        this.mtime = mtime;
    }
    public void setNext_choose(String next_choose) {
        this.next_choose = next_choose;
    }
    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
    public void setReply_content_id(Long reply_content_id) {
        this.reply_content_id = reply_content_id;
    }
    public void setReply_plus_id(Integer reply_plus_id) {
        this.reply_plus_id = reply_plus_id;
    }
    public void setReply_star_id(Integer reply_star_id) {
        this.reply_star_id = reply_star_id;
    }
    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }
    public void setShow_page(Integer show_page) {
        this.show_page = show_page;
    }
    public void setTarget_type(Integer target_type) {
        this.target_type = target_type;
    }
    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public void setUser_star_autokid(String user_star_autokid) {
        this.user_star_autokid = user_star_autokid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * The stored value lasts only until the next getItemType call, which recomputes it from type.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setCanReply(Boolean canReply) {
        this.canReply = canReply;
    }

    /**
     * A null or 0 reply_plus_id counts as a main message; any other value marks a non-main one.
     */
    public boolean isMain(){
        return getReply_plus_id() == 0;
    }

    /**
     * Narrower than isImage: it takes gif (code 8) and exactly type "image", but not "image_link",
     * which also maps to code 2.
     */
    public boolean onlyImage() {
        return getItemType() == 8 || getType().equals(CHAT_LOG_TYPE_IMAGE);
    }

    public boolean isImage() {
        return getItemType() == 8 || getItemType() == 2;
    }

    public boolean isGif() {
        return getItemType() == 8;
    }

    public boolean isVoice() {
        return getItemType() == 3;
    }

    public boolean isVideo() {
        return getItemType() == 18;
    }

    @Override
    public boolean isLoading() {
        return getItemType() == 9;
    }

    /**
     * target_type 15 and 16 separate the two send-me-picture variants; getTarget_type's null
     * default of 1 matches neither.
     */
    public boolean isSendMePicture() {
        return getTarget_type() == 15;
    }

    public boolean isSendMePictureFixedCorpus() {
        return getTarget_type() == 16;
    }

    /**
     * show_page codes: 2 contact, 1 group chat, 3 theater group chat; null becomes 0 and matches
     * none.
     */
    public boolean isContact() {
        return getShow_page() == 2;
    }

    public boolean isGroupChat() {
        return getShow_page() == 1;
    }
    public boolean isTheaterGroupChat() {
        return getShow_page() == 3;
    }
    /**
     * FROM_RECORD is 1, so this returns the same result as isGroupChat.
     */
    public boolean isFromRecord() {
        return getShow_page() == FROM_RECORD;
    }
    public boolean isChoose() {
        return getTarget_type() == 12;
    }
    /**
     * Blocking and complaining are both allowed exactly when the message is not exclusive; a null
     * is_exclusive counts as not exclusive.
     */
    public boolean canBlack() {
        return !isExclusive();
    }
    public boolean canComplaint() {
        return !isExclusive();
    }
    public boolean canReply() {
        return getCanReply();
    }

    /**
     * Trainable either as a reply message (target_type 1, 2, 3, 4 or 6) that has a non-zero
     * reply_content_id and is not an invite_theater type, or as one of the listed special target
     * types. Example: target_type 2 with reply_content_id 0 gives false.
     */
    public boolean canTrain() {
        try {
            // 普通回复类消息需有回复内容且不是剧情邀请
            boolean trainableReply = (getTarget_type() == 1 || getTarget_type() == 2 || getTarget_type() == 3
                    || getTarget_type() == 4 || getTarget_type() == 6)
                    && getReply_content_id() != 0L && !isInviteTheaterType();
            // These target types are trainable without any reply content check; for example,
            // target_type 7 returns true even when reply_content_id is 0.
            return trainableReply || getTarget_type() == 7 || getTarget_type() == 17
                    || getTarget_type() == 100 || getTarget_type() == 101 || getTarget_type() == 102
                    || getTarget_type() == 103 || getTarget_type() == 20;
        } catch (Exception e) {
            // Any exception, such as a null type reaching getItemType through isInviteTheaterType,
            // makes the message untrainable instead of propagating.
            return false;
        }
    }

    public boolean isInteraction() {
        return getTarget_type() == 2;
    }

    private boolean isRecordOrInteraction() {
        return getTarget_type() == 1 || getTarget_type() == 2;
    }

    public boolean isFirstLogin() {
        return getTarget_type() == 4;
    }

    public boolean isLogout() {
        return getTarget_type() == 18;
    }

    public boolean isArticle() {
        return getItemType() == 4;
    }

    /**
     * True for articles (code 4) and for type "image_link", which shares image code 2 and so needs
     * the direct string check.
     */
    public boolean isLink() {
        return getItemType() == 4 || CHAT_LOG_TYPE_IMAGE_LINK.equals(type);
    }

    /**
     * Differs from isLink: it counts text links and image links but not articles.
     */
    public boolean isLinkV2() {
        return isTextLink() || getType().equals(CHAT_LOG_TYPE_IMAGE_LINK);
    }

    public boolean isTextLink() {
        return getItemType() == 11;
    }

    public boolean isSystemDown() {
        return getItemType() == 12;
    }

    public boolean isGift() {
        return getItemType() == 17;
    }

    /**
     * Both "aside" (16) and "aside_link" (26) count as asides.
     */
    public boolean isAside() {
        return getItemType() == 16 || getItemType() == 26;
    }

    public boolean isLongClickTips() {
        return getItemType() == 15;
    }
    /**
     * Same test as isLongClickTips; both return true only for item type 15.
     */
    public boolean isLongClickChatTips() {
        return getItemType() == 15;
    }
    public boolean isMemorizeWordCheckIn(){
        return getItemType() == 20;
    }
    public boolean isWord(){
        return getItemType() == 22;
    }
    public boolean isInviteTheaterType(){
        return getItemType() == 21;
    }
    public boolean isSmallNote(){
        return getItemType() == 23;
    }
    /**
     * Reads only is_picked and does not check that the message is a small note.
     */
    public boolean isSmallNotePicked(){
        return is_picked==1;
    }
    public boolean isGoodNight(){
        return getItemType() == 24;
    }
    public int getIs_picked() {
        return is_picked;
    }
    public void setIs_picked(int is_picked) {
        this.is_picked = is_picked;
    }

    public boolean isAddInChatTips() {
        return getItemType() == 19;
    }
    public boolean isText() {
        return getItemType() == 1;
    }

    /**
     * Reads target_type directly with a null check, because only -100 on a plain "aside" (not
     * "aside_link") marks an emoticon tip.
     */
    public boolean isEmoticonTips() {
        return getItemType() == 16 && target_type != null && target_type == -100;
    }
    public boolean isFirstVoteChatTips(){
        return getItemType() == 25;
    }

    /**
     * Groups the tip-like messages: long-click, emoticon, add-in-chat, join/quit aside, shopping
     * aside and first-vote tips.
     */
    public boolean isTipsSide() {
        return isLongClickTips() || isEmoticonTips()|| isAddInChatTips()||isJoinOrQuitGroupAside()||isShoppingAside()||isFirstVoteChatTips();
    }
    /**
     * 是否为不显示头像的提示类消息
     */
    public boolean isNoHeadReply() {
        // Includes every aside, both codes 16 and 26, but not first-vote tips.
        return  isLongClickChatTips() || isEmoticonTips() || isAside() || isAddInChatTips();
    }

    /**
     * 是否为不显示头像的提示类消息（不含普通旁白）
     */
    public boolean isNoHeadReplyWithoutAside() {
        // Leaves out general asides and keeps only word check-in asides (target 106) and asides
        // with reply_content_id 0; unlike isNoHeadReply it adds first-vote tips.
        return  isLongClickChatTips() || isEmoticonTips() || isFirstVoteChatTips()|| isAddInChatTips()||isWordCheckInAside()||isSpecifiedAside();
    }

    public boolean isRedPacket() {
        return getItemType() == 10;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatLog) {
            ChatLog log = (ChatLog) o;
            return log.getChat_uuid().equals(getChat_uuid()) && log.user_id== user_id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode(){
        return String.valueOf(getChat_uuid()).hashCode();
    }

    /**
     * True only for type strings that getItemType does not recognise, which give code 0.
     */
    public Boolean isHighVersionChatLog(){
        return getItemType() == 0;
    }

    /**
     * Half-open range 100 to 199: 150 matches, 200 does not.
     */
    public boolean isWordPlus(){
        return getTarget_type() >= 100 && getTarget_type() <200;
    }

    /**
     * getAllow_black is unboxed here without a null guard, so after setAllow_black(null) this
     * throws NullPointerException.
     */
    public boolean isShoppingAside(){
        return getItemType() == 16 && getTarget_type() == 1 &&!getAllow_black() ;
    }

    public boolean isJoinOrQuitGroupAside(){
        return getItemType() == 16 && getTarget_type() == 11;
    }

    /**
     * Half-open range 200 to 999: 200 matches, 1000 does not.
     */
    public boolean isTheaterType() {
        return 200<= getTarget_type() && getTarget_type() <1000 ;
    }

    /**
     * An aside whose reply_content_id is null or 0.
     */
    public boolean isSpecifiedAside(){
        return isAside() && getReply_content_id() == 0L;
    }

    public boolean isHotPush(){

        return getTarget_type() == 7;
    }

    public boolean isLike() {
        return getLike() == 1;
    }

    public boolean isExclusive() {
        return is_exclusive==null?false:is_exclusive;
    }

    public Boolean getIs_exclusive() {
        return is_exclusive;
    }

    public void setIs_exclusive(Boolean is_exclusive) {
        this.is_exclusive = is_exclusive;
    }

    public Integer getSend_status() {
        return send_status;
    }

    public void setSend_status(Integer send_status) {
        this.send_status = send_status;
    }

    /**
     * Requires both an aside code (16 or 26) and target_type 106.
     */
    public boolean isWordCheckInAside(){//长按单词打卡的旁白
        return isAside() && getTarget_type() == 106;
    }

    /**
     * Null or empty next_choose, text that fails to parse, and an empty or null parsed list all
     * give false; only a non-empty parsed list gives true.
     */
    public boolean hasQnReplyV2(){
        if(TextUtils.isEmpty(getNext_choose())){
            return false;
        }
        try {
            List<QnReply.SubReply> reply = JsonUtils.parseArrayList(getNext_choose(), QnReply.SubReply.class);
            return reply!=null && reply.size() > 0;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Asks the interaction repository registered in HelperRegistry for this log's reply count; any
     * positive count gives true.
     */
    public boolean hasQnReplyClickV2(){
        return HelperRegistry.getInteractionRepository().countReplies(this) > 0;
    }

    @Override
    public boolean isChatLogType(){
        return true;
    }

    public String getUser_star_autokid() {
        // A null or empty value reads as "0", matching getTheater_id's handling.
        return TextUtils.isEmpty(user_star_autokid)?"0":user_star_autokid;
    }
}
