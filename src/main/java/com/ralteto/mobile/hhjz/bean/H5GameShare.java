/*
 * Carries share content: title, description, link, image URL and a share flag string.
 */
package com.ralteto.mobile.hhjz.bean;

public class H5GameShare {

    public String title;
    public String desc;
    public String link;
    public String imgUrl;
    public String shareflag;


}
