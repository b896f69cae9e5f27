package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.table.UStar;

import java.util.List;

/**
 * Wraps the list of UStar records sent as friend requests.
 */
public class FriendRequestWrapper {

    public List<UStar> uStars;
}
