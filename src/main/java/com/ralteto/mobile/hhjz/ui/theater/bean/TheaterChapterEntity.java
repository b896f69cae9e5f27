/*
 * A serializable chapter record of a published script, with share permission, author name,
 * ordering and reader counters. Getters turn missing boxed values into defaults (false, 0, "" and
 * "0"), so display code can read them without null checks. Identity rests on the chapter id alone:
 * equals and hashCode look only at chapter_id, so two records with the same id match in sets and
 * lists whatever their names or counts.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class TheaterChapterEntity implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after fields change; changing it makes Java
     * serialization reject copies written with the old value.
     */
    private static final long serialVersionUID = 5316523971247759948L;
    /**
     * Boxed so an absent id stays null; getChapter_id reports that as 0.
     */
    private Long chapter_id;
    /**
     * Public, unlike the other fields, so direct reads skip the null-to-false default applied in
     * getAllow_share.
     */
    public Boolean allow_share;
    private long ctime;
    private String guider_name;
    /**
     * Starts as "", but setName accepts null and getName returns the field as is.
     */
    private String name="";
    private int over;
    private int sort;
    private String theater_id;
    private boolean read_more;
    private Integer zan_num;
    private Integer read_total;
    private Integer comment_num;


    public Boolean getAllow_share() {
        // A null flag reads as false.
        return allow_share == null ? false : allow_share;
    }

    public Long getChapter_id() {
        return chapter_id == null ? 0 : chapter_id;
    }

    public int getComment_num() {
        return comment_num == null ? 0 : comment_num;
    }

    public long getCtime() {
        return ctime;
    }

    public String getGuider_name() {
        return guider_name == null ? "" : guider_name;
    }

    public String getName() {
        return name;
    }

    public int getOver() {
        return over;
    }

    public boolean getRead_more() {
        return read_more;
    }

    public int getRead_total() {
        return read_total == null ? 0 : read_total;
    }

    public int getSort() {
        return sort;
    }

    public String getTheater_id() {
        // Both null and "" are reported as the string "0".
        return TextUtils.isEmpty(theater_id) ? "0" : theater_id;
    }

    public int getZan_num() {
        return zan_num == null ? 0 : zan_num;
    }

    public void setAllow_share(Boolean allow_share) {
        this.allow_share = allow_share;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * The int overloads of setComment_num and setZan_num box into the Integer fields. The Integer
     * overloads further down also accept null, which the getters then report as 0.
     */
    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setGuider_name(String guider_name) {
        this.guider_name = guider_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public void setRead_more(boolean read_more) {
        this.read_more = read_more;
    }

    public void setRead_total(Integer read_total) {
        this.read_total = read_total;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }


    public void setComment_num(Integer comment_num) {
        this.comment_num = comment_num;
    }

    public void setZan_num(Integer zan_num) {
        this.zan_num = zan_num;
    }

    @Override
    public int hashCode() {
        // Hashes only chapter_id, the single field that equals compares.
        return Objects.hash(chapter_id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TheaterChapterEntity that = (TheaterChapterEntity) o;
        // Compares through getChapter_id, so a null id counts as 0; for example, two records that
        // both lack chapter_id are equal.
        return this.getChapter_id().longValue() == that.getChapter_id().longValue();
    }


}
