/*
 * Exposes md5 and url through getters only; this class never sets them.
 */
package com.ralteto.mobile.hhjz.bean;

public class Fonts {

    private String md5;
    private String url;


    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
