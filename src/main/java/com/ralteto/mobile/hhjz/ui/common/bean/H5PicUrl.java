package com.ralteto.mobile.hhjz.ui.common.bean;

/**
 * Picture address a web page passes to the JS bridge for saving.
 */
public class H5PicUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
