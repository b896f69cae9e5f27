/*
 * Holds a single image URL string.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class ShareImg {
    public String img_url;
}
