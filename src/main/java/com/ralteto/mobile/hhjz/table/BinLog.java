/*
 * Describes one sync log entry: which table (table_name) and which row (cid) changed, the action
 * taken, and the row payload in data, all kept as strings. isExist tells whether the entry names a
 * row.
 */
package com.ralteto.mobile.hhjz.table;

import android.text.TextUtils;

/**
 *  binlog 记录同步日志
 */
public class BinLog {

    /**
     * Constant values for the action field; action itself starts as "" until one is set.
     */
    public static final String INSERT = "insert";
    public static final String UPDATE = "update";

    public String binlog_id;
    public int user_id;
    public String cid = "";    //主键的 UUID值
    public String table_name = "";
    public String action = "";
    public String data = "";

    public String getAction() {
        return action;
    }

    public String getBinlog_id() {
        return binlog_id;
    }

    public String getCid() {
        return cid;
    }

    public String getData() {
        return data;
    }

    public String getTable_name() {
        return table_name;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * cid starts as "", so a freshly built entry reports false until setCid supplies a non-empty
     * value; setting null also gives false.
     */
    public boolean isExist() {
        return !TextUtils.isEmpty(cid);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBinlog_id(String binlog_id) {
        this.binlog_id = binlog_id;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
