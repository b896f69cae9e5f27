/*
 * Plain holder for one reply entry: record and chat ids, type, value, time and role.
 */
package com.ralteto.mobile.hhjz.bean;

public class Reply {
    public String record_id;
    public int chat_uuid;
    public String type;
    public String value;
    public long ctime;
    public int u;
    public int role_id;
}
