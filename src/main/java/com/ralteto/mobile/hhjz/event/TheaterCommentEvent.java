/*
 * Has no explicit constructor, so comment, action and content stay null until callers assign them
 * directly.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;

public class TheaterCommentEvent {

    public TheaterCommentEntity comment;
    public String action;
    public String content;

    public static String ACTION_ADD = "add";
    public static String ACTION_REMOVE = "remove";
}
