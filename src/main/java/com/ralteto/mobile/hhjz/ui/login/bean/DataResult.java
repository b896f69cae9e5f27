/*
 * Holds a server reply: a status code, a count, a list of ChatLog rows, message, type, url and
 * text strings, several int values and a chat group name. Success is judged only from the code, so
 * callers should check isSuccess before reading the other fields. The getters hand back the stored
 * references, so a caller that changes the returned list changes this object's list as well.
 */
package com.ralteto.mobile.hhjz.ui.login.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class DataResult {
    private int code;
    private int count;
    private List<ChatLog> lists;
    private String message;
    private String type;
    private int open;
    private int point;
    private int check;
    private int allow_zan;
    private String url;
    private String text;
    /**
     * No setter exists for this field, so only the two-argument constructor sets it.
     */
    private String chat_group_name;

    /**
     * Leaves every field at its default, zero for the ints and null for the list and strings.
     */
    public DataResult() {
    }

    public int getAllow_zan() {
        return allow_zan;
    }

    /**
     * Sets only the group name and list; code stays 0, so isSuccess returns false for objects
     * built here.
     */
    public DataResult(String chat_group_name, List<ChatLog> lists) {
        this.chat_group_name = chat_group_name;
        this.lists = lists;
    }

    public String getChat_group_name() {
        return chat_group_name;
    }

    public int getCheck() {
        return check;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<ChatLog> getLists() {
        return lists;
    }

    public String getMessage() {
        return message;
    }

    public int getOpen() {
        return open;
    }

    public int getPoint() {
        return point;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for code 200; for example, 0 from an unset code or 500 both give false.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public void setAllow_zan(int allow_zan) {
        this.allow_zan = allow_zan;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLists(List<ChatLog> lists) {
        this.lists = lists;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
