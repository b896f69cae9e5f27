package com.ralteto.mobile.hhjz.bean;

import java.util.List;

/**
 * The user notice settings as the server returns them, with the user they belong to.
 */
public class NoticeResultWrapper {
    public Notice notice;
    public List<Notice> items;
    public User user;

    public List<Notice> getItems() {
        return items;
    }

    public User getUser() {
        return user;
    }
}
