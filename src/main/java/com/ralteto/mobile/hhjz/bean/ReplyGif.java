/*
 * A GIF record holding an image source and its width and height as ints.
 */
package com.ralteto.mobile.hhjz.bean;

public class ReplyGif extends BaseRecord {
    public String img_src;
    public int width;
    public int height;
}
