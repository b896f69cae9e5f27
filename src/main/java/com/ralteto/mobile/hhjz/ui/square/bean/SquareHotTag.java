package com.ralteto.mobile.hhjz.ui.square.bean;

/** A hot topic tag: its title, cover, counts, and whether the user follows it. */
public class SquareHotTag {
    private String content;
    private String image;
    private int post_num;
    private int join_num;
    private boolean is_follow;

    public String getTitle() {
        return content == null ? "" : content;
    }

    public String getCover() {
        return image == null ? "" : image;
    }

    public int getPostNum() {
        return post_num;
    }

    public int getJoinNum() {
        return join_num;
    }

    public boolean isFollow() {
        return is_follow;
    }

    public void setFollow(boolean follow) {
        is_follow = follow;
    }
}
