package com.ralteto.mobile.hhjz.ui.square.bean;

/** What the user may do to a post's author: block them, and whether they are blocked or banned already. */
public class UserOperateStatusEntity {
    public boolean can_black_user;
    public boolean is_black_user;
    public boolean is_ban_user;

    public boolean getCan_black_user() {
        return can_black_user;
    }
}
