/*
 * Holds integer counters, allow_guide, a notice message and a user id as plain values; nothing is
 * derived or checked, so each getter returns what was last set or parsed.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class TrainRecordCountEntity {
    private int all;
    private int allow_guide;
    private int checked;
    private int like_all_count;//我的点赞数
    /**
     * The only reference field: it stays null until set, while the int fields default to 0.
     */
    private String notice_msg;
    private int user_id;

    public int getAll() {
        return all;
    }

    public int getAllow_guide() {
        return allow_guide;
    }

    public int getChecked() {
        return checked;
    }

    public int getLike_all_count() {
        return like_all_count;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setAllow_guide(int allow_guide) {
        this.allow_guide = allow_guide;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setLike_all_count(int like_all_count) {
        this.like_all_count = like_all_count;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
