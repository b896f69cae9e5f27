package com.ralteto.mobile.hhjz.bean;

import com.ralteto.mobile.hhjz.table.UStar;
import java.util.List;

/**
 * The user info reply: the user, the star it was asked for, and the group chat it belongs to.
 */
public class UserResultWrapper {
    public User user;
    public UStar uStar;
    public String chat_group_name;
    public List<UStar> lists;
    public int access;

    public User getUser() {
        return user;
    }

    public int getAccess() {
        return access;
    }
}
