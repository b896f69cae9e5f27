/*
 * Holds one theater reading position: theater, chatlog, chapter and actor ids, filled either
 * through the setters or the four-argument constructor.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.helper.CurrentUser;

public class TheaterReadEntity {

    /**
     * Defaults to "0" when no theater id is set; the chatlog and actor ids default to empty
     * strings.
     */
    public String theater_id = "0";

    public String current_chatlog_id = "";


    private String actor_id="";

    public long current_chapter_id;

    public int user_id;

    public TheaterReadEntity() {
    }

    public String getActor_id() {
        return actor_id;
    }

    public long getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public String getCurrent_chatlog_id() {
        return current_chatlog_id;
    }

    public String getTheater_id() {
        return theater_id;
    }

    /**
     * Reads CurrentUser.getUserId() on each call rather than the user_id field, so setUser_id and
     * direct writes to user_id do not change what this returns.
     */
    public int getUser_id() {
        return CurrentUser.getUserId();
    }

    public void setActor_id(String actor_id) {
        this.actor_id = actor_id;
    }

    public void setCurrent_chapter_id(long current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public void setCurrent_chatlog_id(String current_chatlog_id) {
        this.current_chatlog_id = current_chatlog_id;
    }

    public void setTheater_id(String theater_id) {
        this.theater_id = theater_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Sets every field except user_id, which stays at its default of 0.
     */
    public TheaterReadEntity(String theater_id, String current_chatlog_id, long current_chapter_id, String actor_id) {
        this.theater_id = theater_id;
        this.current_chapter_id = current_chapter_id;
        this.current_chatlog_id = current_chatlog_id;
        this.actor_id = actor_id;
    }

}
