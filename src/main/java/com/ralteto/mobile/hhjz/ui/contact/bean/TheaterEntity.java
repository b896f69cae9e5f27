/*
 * Holds one theater's data as a serializable bean that also serves as an ISession, and hands it
 * out through getters, many of which substitute defaults for missing values. Null count strings
 * read as "0", null Integer counters and status read as 0, a null or empty theater_id reads as
 * "0", a null allow flag reads as true and a null user type reads as 3. The name getter walks
 * three name fields in order, and several boolean helpers interpret the numeric flags is_top,
 * notice, is_open_reward, theater_user_type and dtime. No getter writes a field, so fields can be
 * set in any order.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.ISession;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TheaterEntity implements Serializable, ISession {
    /**
     * Fixed stream version id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7745043484212485763L;
    private String autokid;
    /**
     * Boxed so an absent value stays null; getAllow_enter_sns reads null as true.
     */
    private Boolean allow_enter_sns;
    private String read_total;
    private int user_id;
    private String bg_img = "";
    private String theater_name = "";
    private String mark_name;
    private String real_theater_name;
    private String self_nick = "";
    private String theater_affiche = "";
    private String theater_id;
    private String hot;
    private String cover_img = "";
    private String actor = "";
    private Integer chapter_num;
    private Integer recommend;
    private String follow_num;
    private String discuss_num;
    private String share_text;
    private String share_link;
    private Integer theaterDisscussCount;
    private String star_autokids = "";
    private List<UStar> stars = new ArrayList<>();
    private List<UStar> drafts_stars = new ArrayList<>();
    private List<TheaterChapterEntity> chapters = new ArrayList<>();
    /**
     * Null means unset; getTheater_user_type maps it to 3, which neither isTheaterCreator nor
     * isTheaterKnight accepts.
     */
    private Integer theater_user_type;
    /**
     * Kept as raw text rather than a list; the field default and the getter fallback are both the
     * literal "[]".
     */
    private String tags = "[]";
    private String group_chat_key;
    private int notice;
    private int is_top;
    private String welcome_text;
    private long ctime;
    /**
     * A nonzero dtime switches isVisitorMode on; ctime has no logic attached in this class.
     */
    private long dtime;
    private String style = "";
    private String guide_id = "";
    private String union_num = "";
    private Integer is_open_reward = 0;
    /**
     * Left null until set; getGuiders hides that by returning a new empty list.
     */
    private List<TheaterGuardEntity> guiders;

    private Integer status = 0;

    public Integer getIs_open_reward() {
        return is_open_reward;
    }

    public void setIs_open_reward(Integer is_open_reward) {
        this.is_open_reward = is_open_reward;
    }

    /**
     * Calling equals on the constant 1 avoids unboxing, so a null flag gives false instead of
     * throwing; only exactly 1 counts as reward open.
     */
    public boolean isOpenReward() {
        return Integer.valueOf(1).equals(getIs_open_reward());
    }

    /**
     * When the field is null the fresh list is not stored, so items a caller adds to it are lost;
     * once a list is set, the same list is returned and edits to it persist.
     */
    public List<TheaterGuardEntity> getGuiders() {
        if (guiders == null) {
            return new ArrayList<>();
        }
        return guiders;
    }

    public void setGuiders(List<TheaterGuardEntity> guiders) {
        this.guiders = guiders;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(String guide_id) {
        this.guide_id = guide_id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Unset (null) counts as permitted, so isAllowEnter returns true until a Boolean false is set.
     */
    public Boolean getAllow_enter_sns() {
        return allow_enter_sns == null ? true : allow_enter_sns;
    }

    public boolean isAllowEnter() {
        return getAllow_enter_sns();
    }

    public void setAllow_enter_sns(Boolean allow_enter_sns) {
        this.allow_enter_sns = allow_enter_sns;
    }

    public String getReal_theater_name() {
        return real_theater_name;
    }

    public void setReal_theater_name(String real_theater_name) {
        this.real_theater_name = real_theater_name;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getDtime() {
        return dtime;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    /**
     * Only the value 1 counts as top; 0, 2 or any other value gives false.
     */
    public Boolean isTop() {
        return is_top == 1;
    }

    public String getGroup_chat_key() {
        return group_chat_key == null ? "" : group_chat_key;
    }

    public void setGroup_chat_key(String group_chat_key) {
        this.group_chat_key = group_chat_key;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    /**
     * Only 1 counts as switched on; every other value, including the int default 0, is off.
     */
    public boolean noticeIsSwitch() {
        return getNotice() == 1;
    }

    /**
     * A null count comes back as the string "0"; getHot, getFollow_num and getRead_total use the
     * same fallback, while an empty string is passed through unchanged.
     */
    public String getDiscuss_num() {
        return discuss_num == null ? "0" : discuss_num;
    }

    public void setDiscuss_num(String discuss_num) {
        this.discuss_num = discuss_num;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    /**
     * Falls back field by field, treating null and "" alike: with theater_name "", mark_name null
     * and real_theater_name "Stage", the result is "Stage". If all three are empty,
     * real_theater_name itself is returned, which may be null.
     */
    public String getTheater_name() {
        String theater_name = this.theater_name;
        if (TextUtils.isEmpty(theater_name)) {
            theater_name = mark_name;
        }
        if (TextUtils.isEmpty(theater_name)) {
            theater_name = real_theater_name;
        }
        return theater_name;
    }

    public void setTheater_name(String theater_name) {
        this.theater_name = theater_name;
    }

    public String getSelf_nick() {
        return self_nick;
    }

    public void setSelf_nick(String self_nick) {
        this.self_nick = self_nick;
    }

    public String getTheater_affiche() {
        return theater_affiche;
    }

    public void setTheater_affiche(String theater_affiche) {
        this.theater_affiche = theater_affiche;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    /**
     * Collapses both null and empty to "", so callers never receive null here.
     */
    public String getStar_autokids() {
        return TextUtils.isEmpty(star_autokids) ? "" : star_autokids;
    }

    public void setStar_autokids(String star_autokids) {
        this.star_autokids = star_autokids;
    }

    /**
     * Returned as stored with no null fallback, unlike getDrafts_stars and getChapters, so after
     * setStars(null) this returns null.
     */
    public List<UStar> getStars() {
        return stars;
    }

    public void setStars(List<UStar> stars) {
        this.stars = stars;
    }

    public List<UStar> getDrafts_stars() {
        return drafts_stars == null ? new ArrayList<>() : drafts_stars;
    }

    public void setDrafts_stars(List<UStar> drafts_stars) {
        this.drafts_stars = drafts_stars;
    }

    public List<TheaterChapterEntity> getChapters() {
        return chapters == null ? new ArrayList<>() : chapters;
    }

    public void setChapters(List<TheaterChapterEntity> chapters) {
        this.chapters = chapters;
    }

    /**
     * A null type reads as 3; the two helpers below compare the result against 1 and 2.
     */
    public Integer getTheater_user_type() {
        return theater_user_type == null ? 3 : theater_user_type;
    }

    public void setTheater_user_type(Integer theater_user_type) {
        this.theater_user_type = theater_user_type;
    }

    /**
     * The getter never returns null, so comparing its Integer with the int 1 unboxes without a
     * NullPointerException.
     */
    public Boolean isTheaterCreator() {
        return getTheater_user_type() == 1;
    }

    /**
     * True for type 1 or 2, so a creator is always also a knight, and the null default 3 is
     * neither.
     */
    public Boolean isTheaterKnight() {
        return getTheater_user_type() == 1 || getTheater_user_type() == 2;
    }

    /**
     * Any nonzero dtime, positive or negative, turns visitor mode on; the field defaults to 0.
     */
    public boolean isVisitorMode() {
        return dtime != 0;
    }

    /**
     * Restores the "[]" default when a setter stored null or "".
     */
    public String getTags() {
        return TextUtils.isEmpty(tags) ? "[]" : tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getRecommend() {
        return recommend == null ? 0 : recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getHot() {
        return hot == null ? "0" : hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getFollow_num() {
        return follow_num == null ? "0" : follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getRead_total() {
        return read_total == null ? "0" : read_total;
    }

    public void setRead_total(String read_total) {
        this.read_total = read_total;
    }

    public Integer getChapter_num() {
        return chapter_num == null ? 0 : chapter_num;
    }

    public void setChapter_num(Integer chapter_num) {
        this.chapter_num = chapter_num;
    }

    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * A null or empty id reads as "0", so an unset theater still yields a numeric id string.
     */
    public String getTheater_id() {
        return TextUtils.isEmpty(theater_id) ? "0" : theater_id;
    }

    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getUnion_num() {
        return union_num;
    }

    public void setUnion_num(String union_num) {
        this.union_num = union_num;
    }

    public Integer getTheaterDisscussCount() {
        return theaterDisscussCount == null ? 0 : theaterDisscussCount;
    }

    public void setTheaterDisscussCount(Integer theaterDisscussCount) {
        this.theaterDisscussCount = theaterDisscussCount;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getWelcome_text() {
        return welcome_text;
    }

    public void setWelcome_text(String welcome_text) {
        this.welcome_text = welcome_text;
    }

    public String getAutokid() {
        return autokid;
    }

    public void setAutokid(String autokid) {
        this.autokid = autokid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
