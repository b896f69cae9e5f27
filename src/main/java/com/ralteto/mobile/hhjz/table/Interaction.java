/*
 * Models one row of the interaction_reply_record table as a serializable, cloneable RecordMulti
 * item. The int type field selects the kind of entry, and the is… predicates and needChatLog read
 * it. The is_synced field carries sync state: isUnSync and isSyncing read it and setSync writes
 * it. The content field holds a RecordText as JSON, which setRemarkImagePath and
 * getRemarkImagePath parse on every call, so the image path lives inside content rather than in a
 * field of its own. Equality uses uuid plus user_id, and several getters turn null or empty values
 * into 0 or "0".
 */
package com.ralteto.mobile.hhjz.table;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 后台通用字段
 *
 */
public class Interaction implements Serializable, RecordMulti, Cloneable {
    private static final long serialVersionUID = -4924451852142710789L;

    /**
     * RecordImage.fromInteraction compares tableName against this same literal, so the two must
     * change together.
     */
    public static final String TABLE_NAME = "interaction_reply_record";

    /**
     * 系统互动
     */
    public static int TYPE_INTERACT = 1;
    /**
     * 用户回复
     */
    public static int TYPE_REPLY_RECORD = 2;

    /**
     * 用户回复问题
     */
    public static int TYPE_REPLY_QN = 3;

    /**
     * 用户请求图片
     */
    public static int TYPE_REQUEST_PICTURE = 4;

    /**
     * 用户记单词
     */
    public static int TYPE_MEMORIZE_WORD = 5;

    /**
     * Values meant for content_type; nothing in this class reads them.
     */
    public static String CONTENT_TYPE_INTERACT = "interact";
    public static String CONTENT_TYPE_IMAGE = "image";

    public String uuid;
    public int user_id;
    public int role_id;
    public String content_type;
    public String content;//[RecordText]
    public int type; //1系统消息 2记录 3问答 4查图
    public long target_id;//非 1 时都有用
    public long ctime;
    public long mtime;
    public long dtime;
    /**
     * Kept boxed so it can be absent; getEmoji_id reports null as 0.
     */
    private Long emoji_id;
    public long create_time;
    //是否经过同步服务器，查图 0是不需要，1是需要
    public int is_synced;
    public int sex;
    /**
     * Boxed so it can be absent; getReply_content_id reports null as 0, and two setters accept
     * either a primitive or a boxed value.
     */
    public Long reply_content_id;
    public String device_key;
    public String star_autokids;
    public int environment_id;
    /**
     * getTheater_id reports null or empty as "0".
     */
    private String theater_id;
    private long next_choose_id;
    private Integer target_type = 0;//目标类型 0无目标 2互动问答选项
    /**
     * These boxed fields start null; the chapter_id and show_page getters map null to 0, while
     * store_id is returned as is.
     */
    private Integer chapter_id;
    private String user_star_autokid;
    private Integer show_page;
    private Integer store_id;
    private String button_type;

    /**
     * Two entries are equal when uuid matches (two null uuids count as a match) and user_id
     * matches; type, content and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Interaction)) return false;
        Interaction cc = (Interaction) obj;
        if (Objects.equals(uuid, cc.uuid) &&
                Objects.equals(user_id, cc.user_id)) {
            return true;
        }
        return false;
    }

    /**
     * Hashes only uuid, which stays consistent with equals because equal entries share a uuid; a
     * null uuid hashes as the string "null".
     */
    @Override
    public int hashCode() {
        return String.valueOf(uuid).hashCode();
    }

    public boolean isSystemInteract() {
        return type == TYPE_INTERACT;
    }

    public boolean isQnInteract() {
        return type == TYPE_REPLY_QN;
    }

    /**
     * 发图给我
     */
    public boolean isSendMePictureInteract() {
        return type == TYPE_REQUEST_PICTURE;
    }

    /**
     * The value 1 is read as unsynced and 2 as syncing; setSync writes the same field, so any
     * other value makes both checks false.
     */
    @Override
    public boolean isUnSync() {

        return is_synced == 1;
    }

    @Override
    public boolean isSyncing() {
        return is_synced == 2;
    }

    @Override
    public void setSync(int status) {
        is_synced = status;
    }

    /**
     * True for types 1, 3, 4 and 5; TYPE_REPLY_RECORD (2) and any unlisted value return false.
     */
    @Override
    public boolean needChatLog() {
        return type == TYPE_INTERACT || type == TYPE_REPLY_QN || type == TYPE_REQUEST_PICTURE || type == TYPE_MEMORIZE_WORD;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    /**
     * Parses content as RecordText, replaces only its image and writes the JSON back. When parsing
     * yields null, a new RecordText is used instead, so content is then rebuilt from that fresh
     * object.
     */
    @Override
    public void setRemarkImagePath(String path) {
        RecordText recordText = JsonUtils.fromJson(content, RecordText.class);
        if (recordText == null) {
            recordText = new RecordText();
        }
        recordText.image = path;
        content = JsonUtils.toJson(recordText);
    }

    /**
     * Parses content on each call; returns null when content does not yield a RecordText,
     * otherwise its image, which may itself be null.
     */
    public String getRemarkImagePath() {
        RecordText recordText = JsonUtils.fromJson(content, RecordText.class);
        return recordText == null ? null : recordText.image;
    }

    /**
     * Returns create_time directly, with no fallback to ctime as Record has.
     */
    @Override
    public long getTime() {
        return create_time;
    }

    /**
     * Fixed item type 14, distinct from the 6 that Record returns.
     */
    @Override
    public int getItemType() {
        return 14;
    }

    @Override
    public boolean isRecordType() {
        return false;
    }

    @Override
    public boolean isChatLogType() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Shallow copy through Object.clone. Because the class implements Cloneable, the catch branch
     * is not reached. Every field is a primitive, a String or a boxed number, all immutable, so
     * the copy shares no mutable state with the source.
     */
    @Override
    public Interaction clone() {
        Interaction clone = null;
        try {
            clone = (Interaction) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public long getTarget_id() {
        return target_id;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public long getDtime() {
        return dtime;
    }

    /**
     * A null id reads as 0, so callers cannot tell an unset emoji from id 0.
     */
    public Long getEmoji_id() {
        return emoji_id == null ? 0 : emoji_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getSex() {
        return sex;
    }

    /**
     * A null reads as 0, the same as an explicit id of 0.
     */
    public Long getReply_content_id() {
        return reply_content_id == null ? 0 : reply_content_id;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getStar_autokids() {
        return star_autokids;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * A null or empty theater_id reads as "0".
     */
    public String getTheater_id() {
        return TextUtils.isEmpty(theater_id) ? "0" : theater_id;
    }

    public String getUuid() {
        return uuid;
    }

    public int getIs_synced() {
        return is_synced;
    }

    public int getEnvironment_id() {
        return environment_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setEmoji_id(Long emoji_id) {
        this.emoji_id = emoji_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * With two overloads, a primitive argument picks this one and is boxed, while a null can only
     * reach the Long version.
     */
    public void setReply_content_id(long reply_content_id) {
        this.reply_content_id = reply_content_id;
    }

    public void setReply_content_id(Long reply_content_id) {
        this.reply_content_id = reply_content_id;
    }

    public void setDevice_key(String device_key) {
        this.device_key = device_key;
    }

    public void setStar_autokids(String star_autokids) {
        this.star_autokids = star_autokids;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setIs_synced(int is_synced) {
        this.is_synced = is_synced;
    }

    public void setEnvironment_id(int environment_id) {
        this.environment_id = environment_id;
    }

    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }

    public long getNext_choose_id() {
        return next_choose_id;
    }

    public void setNext_choose_id(long next_choose_id) {
        this.next_choose_id = next_choose_id;
    }

    /**
     * Defaults to 0 but is returned without a null check, so a null stored through the setter
     * comes back as null.
     */
    public Integer getTarget_type() {
        return target_type;
    }

    public void setTarget_type(Integer target_type) {
        this.target_type = target_type;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    /**
     * A null chapter_id reads as 0.
     */
    public Integer getChapter_id() {
        return chapter_id == null ? 0 : chapter_id;
    }

    public void setChapter_id(Integer chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getUser_star_autokid() {
        return user_star_autokid;
    }

    public void setUser_star_autokid(String user_star_autokid) {
        this.user_star_autokid = user_star_autokid;
    }

    /**
     * A null show_page reads as 0.
     */
    public Integer getShow_page() {
        return show_page == null ? 0 : show_page;
    }

    public void setShow_page(Integer show_page) {
        this.show_page = show_page;
    }

    /**
     * Unlike chapter_id and show_page, a null store_id is returned as null.
     */
    public Integer getStore_id() {
        return store_id;
    }

    public void setStore_id(Integer store_id) {
        this.store_id = store_id;
    }

    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }
}
