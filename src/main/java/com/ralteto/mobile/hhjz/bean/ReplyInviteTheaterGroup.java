/*
 * A theater invitation record with text, theater id, title, icon, name, type and link strings.
 */
package com.ralteto.mobile.hhjz.bean;

/**
 * 剧场邀请
 *
 */
public class ReplyInviteTheaterGroup extends BaseRecord {

    public String text;
    public String theater_id;
    public String title;
    public String icon;
    public String name;
    public String type;

    public String link;
}
