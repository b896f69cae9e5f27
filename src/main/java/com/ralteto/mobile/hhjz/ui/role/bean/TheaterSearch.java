/*
 * Carries one theater result for search, recommendation or main page lists, built through its
 * single constructor. The count and id fields are boxed Integers and joined is a Boolean, so each
 * may be null, and their getters return them as stored. getActors_2, getTag and isRecommend turn
 * raw fields into display text or a flag. setJoined and setKanguo let a screen change the join
 * state and the viewed state after the object is built.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A theater found by a search or listed by a recommendation or a user's main page: its name,
 * cover, notice, actors, tags and counts, whether the user has joined it and has already looked at
 * it (kanguo).
 */
public class TheaterSearch implements ISearch, Serializable {
    private String union_num;
    private List<String> actors;
    private String cover_img;
    private Integer chapter_num;
    private Integer discuss_num;
    private Integer follow_num;
    private String label_id;
    private Integer hot;
    private Integer read_total;
    private String theater_affiche;
    private Boolean joined;
    private Integer theater_id;
    private String theater_name;
    private boolean kanguo;
    private Integer recommend;
    private List<String> tags;

    public TheaterSearch(String union_num, List<String> actors, String cover_img, Integer chapter_num,
                         Integer discuss_num, Integer follow_num, String label_id, Integer hot,
                         Integer read_total, String theater_affiche, Boolean joined, Integer theater_id,
                         String theater_name, boolean kanguo, Integer recommend, List<String> tags) {
        // The lists are stored as given, not copied, so later changes to the caller's actors or
        // tags list show up here.
        this.union_num = union_num;
        this.actors = actors;
        this.cover_img = cover_img;
        this.chapter_num = chapter_num;
        this.discuss_num = discuss_num;
        this.follow_num = follow_num;
        this.label_id = label_id;
        this.hot = hot;
        this.read_total = read_total;
        this.theater_affiche = theater_affiche;
        this.joined = joined;
        this.theater_id = theater_id;
        this.theater_name = theater_name;
        this.kanguo = kanguo;
        this.recommend = recommend;
        this.tags = tags;
    }


    public List<String> getActors() {
        return actors;
    }

    /**
     * The actors as one line, for example "成员：A、B".
     */
    public String getActors_2() {
        // A single actor gives "成员：A" with no separator; a null or empty list gives "" rather than
        // the prefix alone.
        return actors == null || actors.isEmpty() ? "" : "成员：" + TextUtils.join("、", actors);
    }

    public String getCover_img() {
        return cover_img;
    }

    public Integer getChapter_num() {
        return chapter_num;
    }

    public Integer getDiscuss_num() {
        return discuss_num;
    }


    public String getLabel_id() {
        return label_id;
    }


    public Integer getRead_total() {
        return read_total;
    }

    public String getTheater_affiche() {
        return theater_affiche;
    }

    public Boolean getJoined() {
        return joined;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }

    public Integer getTheater_id() {
        return theater_id;
    }

    public String getTheater_name() {
        return theater_name;
    }

    public boolean getKanguo() {
        return kanguo;
    }

    public void setKanguo(boolean kanguo) {
        this.kanguo = kanguo;
    }

    public boolean isRecommend() {
        // Checks for null first, so a missing recommend value reads as false instead of failing on
        // unboxing. Only the value 1 counts, so 0 or 2 give false.
        return recommend != null && recommend == 1;
    }


    /**
     * The plot tags as one line, separated by spaces; empty when there are none.
     */
    public String getTag() {
        // An empty list also gives "", since joining no elements yields an empty string; ["a",
        // "b"] gives "a b".
        return tags == null ? "" : TextUtils.join(" ", tags);
    }
}
