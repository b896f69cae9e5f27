package com.ralteto.mobile.hhjz.bean;

/**
 * The online switch of the picture-customizing page: whether it is open (is_open 1) and its link.
 */
public class PictureCustomize {
    private int is_open;
    private String link;

    public boolean is_open() {
        return is_open == 1;
    }

    public String getLink() {
        return link;
    }
}
