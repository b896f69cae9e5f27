package com.ralteto.mobile.hhjz.ui.contact.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * A theater a contact plays in, as the contact's theater list shows it: name, notice, cover, actors, tags,
 * counts, and whether the user has joined or read it.
 */
public class ContactInTheater {
    public String theater_id;
    public boolean joined;
    public boolean kanguo;
    public int recommend;
    public String theater_name;
    public String theater_affiche;
    public String cover_img;
    public List<String> actors;
    public List<String> tags;
    public int read_total;
    public int chapter_num;
    public int discuss_num;

    public String getTheater_name() {
        return theater_name;
    }

    public String getTheater_affiche() {
        return theater_affiche;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getRecommend() {
        return recommend;
    }

    /** whether the user has read this theater */
    public boolean getKanguo() {
        return kanguo;
    }

    public List<String> getActors() {
        return actors;
    }

    /** the actors' names in one line */
    public String getActorStr() {
        return actors == null ? "" : TextUtils.join("、", actors);
    }

    /** the tags, each after a # */
    public String getFormatTag() {
        if (tags == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append('#').append(tag).append(' ');
        }
        return sb.toString();
    }

    public int getRead_total() {
        return read_total;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public int getDiscuss_num() {
        return discuss_num;
    }
}
