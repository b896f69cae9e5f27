/*
 * Response wrapper holding the creator info of followed users.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

public class FollowUser {
    public List<SquareItemWrapper.SquareCreateInfo> list;
}
