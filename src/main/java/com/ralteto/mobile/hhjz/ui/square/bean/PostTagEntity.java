package com.ralteto.mobile.hhjz.ui.square.bean;

/** A topic tag's page header: its name, picture, counts and whether the user joined it. */
public class PostTagEntity {
    public String content;
    public String image;
    public int join_num;
    public int post_num;
    private boolean is_follow;
    private boolean is_default_image;

    public boolean is_follow() {
        return is_follow;
    }

    /** With the default picture the header shows the tag's first character on it instead. */
    public boolean is_default_image() {
        return is_default_image;
    }

    public String getScaleContent() {
        return content == null || content.isEmpty() ? "" : content.substring(0, 1);
    }
}
