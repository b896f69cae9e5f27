/*
 * Serializable share payload with title, description, link and image URL strings, plus an int
 * defaultIcon.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.io.Serializable;

public class ShareContentModel implements Serializable {
    private static final long serialVersionUID = 4411269411771962464L;
    public String title;  //分享title
    public String desc;   //分享内容
    public String url;    //分享路径
    public String imgUrl; //分享图标
    public int defaultIcon;

    /**
     * The no-argument constructor leaves every string null and defaultIcon 0. The second
     * constructor copies all five values in the order title, desc, url, imgUrl, defaultIcon.
     */
    public ShareContentModel() {
    }

    public ShareContentModel(String title, String desc, String url, String imgUrl, int defaultIcon) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imgUrl = imgUrl;
        this.defaultIcon = defaultIcon;
    }
}
