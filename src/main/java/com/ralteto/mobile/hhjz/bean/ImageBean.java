/*
 * Describes one image by source and size; Gson maps the JSON key img_src onto imgSrc, and toString
 * prints all three fields.
 */
package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;

public class ImageBean {

    @SerializedName("img_src")
    public String imgSrc;
    public int width;
    public int height;


    @Override
    public String toString() {
        return "ImageBean{" +
                "imgSrc='" + imgSrc + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
