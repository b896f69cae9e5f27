/*
 * Serializable record of one notice, with its identity, time and repeat text, closed flag,
 * timestamps, display text and owner id. Fields are public and also reachable through getters and
 * setters that do no checks or conversion, so field access and accessor calls are interchangeable.
 */
package com.ralteto.mobile.hhjz.bean;

import java.io.Serializable;

public class Notice implements Serializable {

	/**
	 * Fixed so Java serialization accepts streams written with this same value; changing it makes
	 * Notices serialized earlier fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -6568576769874278952L;

    public String uuid;

    public int  notice_id;

    public String  notice_name;

    public String  notice_time;

    public String  repeat_dayofweek;

    public int  is_close;

    public long ctime;

    public long mtime;

    public String notice_icon;

    public String notice_content;
    
    public int user_id;//所属轻记的user_id
    

    public String getUuid() {
        return uuid;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public String getNotice_name() {
        return notice_name;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public String getRepeat_dayofweek() {
        return repeat_dayofweek;
    }

    public int getIs_close() {
        return is_close;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public String getNotice_icon() {
        return notice_icon;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public void setNotice_name(String notice_name) {
        this.notice_name = notice_name;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public void setRepeat_dayofweek(String repeat_dayofweek) {
        this.repeat_dayofweek = repeat_dayofweek;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setNotice_icon(String notice_icon) {
        this.notice_icon = notice_icon;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
    
    
}
