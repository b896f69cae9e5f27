package com.ralteto.mobile.hhjz.ui.role.bean;

/**
 * An id paired with content and description strings.
 */
public class PicUse {

    public int id;
    public String content;
    public String desc;

    public PicUse(int id, String content, String desc) {
        this.id = id;
        this.content = content;
        this.desc = desc;
    }
}
