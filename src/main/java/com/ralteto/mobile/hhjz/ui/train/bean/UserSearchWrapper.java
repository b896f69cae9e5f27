package com.ralteto.mobile.hhjz.ui.train.bean;

import com.ralteto.mobile.hhjz.bean.User;
import java.util.List;

/**
 * Users found for an invitation, and whether the searched one has joined already.
 */
public class UserSearchWrapper {
    public List<User> list;
    public boolean is_joined;

    public boolean isIs_joined() {
        return is_joined;
    }
}
