package com.ralteto.mobile.hhjz.ui.square.bean;

/**
 * What the user may do to another user: block them, and whether they are banned or blocked already.
 */
public class UserOperateStatusEntity {
    public boolean can_black_user;
    public boolean is_ban_user;
    public boolean is_black_user;

    public boolean getCan_black_user() {
        return can_black_user;
    }

    public boolean is_ban_user() {
        return is_ban_user;
    }

    public boolean is_black_user() {
        return is_black_user;
    }
}
