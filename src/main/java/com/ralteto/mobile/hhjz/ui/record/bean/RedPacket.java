/*
 * Holds one red-packet record as a serializable bean, mostly private fields with getter and setter
 * pairs, while several fields are also public and can be read or written directly. Two getters
 * swap "0" in for a missing text id, so callers never see null or empty there. The nested Packet
 * type extends BaseRecord and keeps the RedPacketOpen result next to the packet's own data, so a
 * packet and the outcome of opening it travel together. Both classes pin a serialVersionUID, so
 * serialized copies stay readable after compatible field changes.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.BaseRecord;

import java.io.Serializable;

public class RedPacket implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized RedPacket instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2753648738770693353L;
    private String batch_id;
    private int chapter_id;
    /**
     * Public as well as reachable through its getter and setter; the same holds for role_id,
     * star_id, target_type, type, user_star_autokid, uuid and value, so writes may bypass the
     * setters.
     */
    public long chat_uuid;
    private long create_time;
    /**
     * Stored as an int, unlike create_time, dtime and read_at, which are longs.
     */
    private int ctime;
    private long dtime;
    private String next_choose;
    private long read_at;
    private long reply_content_id;
    private int reply_plus_id;
    public int role_id;
    private int show_page;
    public int star_id;
    public int target_type;
    private String theater_id;
    public String type;
    /**
     * Read through getUserId and written through setU; there is no getter named after the field.
     */
    private int u;
    /**
     * Read directly, this can be null or empty, whereas getUser_star_autokid turns both cases into
     * "0".
     */
    public String user_star_autokid;
    public String uuid;
    public String value;
    private boolean allow_black = false;
    private boolean allow_guide = false;
    private int reply_star_id = 0;
    private boolean is_exclusive = false;

    public String getBatch_id() {
        return batch_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public long getChat_uuid() {
        return chat_uuid;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Boxes the int field, so the result is never null despite the Integer return type.
     */
    public Integer getCtime() {
        return ctime;
    }

    public long getDtime() {
        return dtime;
    }

    public String getNext_choose() {
        return next_choose;
    }

    public long getRead_at() {
        return read_at;
    }

    public long getReply_content_id() {
        return reply_content_id;
    }

    public int getReply_plus_id() {
        return reply_plus_id;
    }

    public int getReply_star_id() {
        return reply_star_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getShow_page() {
        return show_page;
    }

    public int getStar_id() {
        return star_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public String getTheater_id() {
        // Returns "0" when theater_id is null or empty; for example, an unset field yields "0"
        // while "12" comes back unchanged.
        return TextUtils.isEmpty(theater_id) ? "0" : theater_id;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the value stored by setU.
     */
    public int getUserId() {
        return u;
    }

    public String getUser_star_autokid() {
        // Returns "0" for a null or empty value, so reading the public field directly can give a
        // different answer than this getter.
        return TextUtils.isEmpty(user_star_autokid) ? "0" : user_star_autokid;
    }

    public String getValue() {
        return value;
    }

    public boolean isAllow_black() {
        return allow_black;
    }

    public boolean isAllow_guide() {
        return allow_guide;
    }

    public boolean isIs_exclusive() {
        return is_exclusive;
    }

    public void setAllow_black(boolean allow_black) {
        this.allow_black = allow_black;
    }

    public void setAllow_guide(boolean allow_guide) {
        this.allow_guide = allow_guide;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChat_uuid(long chat_uuid) {
        this.chat_uuid = chat_uuid;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setIs_exclusive(boolean is_exclusive) {
        this.is_exclusive = is_exclusive;
    }

    public void setNext_choose(String next_choose) {
        this.next_choose = next_choose;
    }

    public void setRead_at(long read_at) {
        this.read_at = read_at;
    }

    public void setReply_content_id(long reply_content_id) {
        this.reply_content_id = reply_content_id;
    }

    public void setReply_plus_id(int reply_plus_id) {
        this.reply_plus_id = reply_plus_id;
    }

    public void setReply_star_id(int reply_star_id) {
        this.reply_star_id = reply_star_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setShow_page(int show_page) {
        this.show_page = show_page;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setU(int u) {
        this.u = u;
    }

    public void setUser_star_autokid(String user_star_autokid) {
        this.user_star_autokid = user_star_autokid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Record form of a red packet: adds a dead date, an expiry, a receive flag, an id, a title and
     * the open result to what BaseRecord holds, with its own serialVersionUID.
     */
    public static class Packet extends BaseRecord implements Serializable {

        private static final long serialVersionUID = -2023458215423110856L;
        public int dead_date;
        public long expire;
        public boolean isReceive;
        /**
         * Holds the response from opening this packet; it is null until assigned.
         */
        public RedPacketOpen redPacketOpen;
        public int rid;
        public String title;
    }
}
