/*
 * Per-content comment statistics: like and reply counts, keyed by a content id and a record id.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

public class TheaterCommentCountEntity {

    /**
     * Boxed so an absent value stays null; getContent_id reports that as 0, so callers can match
     * on a primitive long.
     */
    private Long content_id;
    private Long id;
    private int like_num;
    private int reply_num;
    private int user_id;

    public long getContent_id() {
        return content_id == null ? 0 : content_id;
    }

    /**
     * Returns the boxed id as stored, so it may be null.
     */
    public Long getId() {
        return id;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * The long overload always stores a value; the Long overload further down may store null,
     * which getContent_id then reads as 0.
     */
    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setContent_id(Long content_id) {
        this.content_id = content_id;
    }
}
