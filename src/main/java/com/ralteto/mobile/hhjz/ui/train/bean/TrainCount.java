/*
 * Plain holder of training progress, with a getter and setter for each field. Nothing keeps
 * checked at or below all, and the read flag is not limited to 0 and 1, so callers must handle any
 * values.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class TrainCount {

    /**
     * 完成进度
     * */
    private int checked;
    /**
     * 累计进度
     * */
    private int all;
    /**
     * 0 未查看过 1已查看过
     * */
    private int is_read_announcement;

    /**
     * Starts as null, and no format is enforced here.
     */
    private String timeString;

    private int user_id;

    public int getAll() {
        return all;
    }

    public int getChecked() {
        return checked;
    }

    public int getIs_read_announcement() {
        return is_read_announcement;
    }

    public String getTimeString() {
        return timeString;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setIs_read_announcement(int is_read_announcement) {
        this.is_read_announcement = is_read_announcement;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
