package com.ralteto.mobile.hhjz.bean;

/**
 * The data of api/user/info: the signed-in user.
 */
public class UserResultWrapper {
    public User user;

    public User getUser() {
        return user;
    }
}
