/*
 * A video record with title, source, format, cover, mark, width, height and a long size.
 */
package com.ralteto.mobile.hhjz.bean;

public class ReplyVideo extends BaseRecord {
    public String title;
    public String video_src;
    public String format;
    public String cover_src;
    public String mark;
    public int width;
    public int height;
    public long video_size;
}
