/*
 * Holds the pixel width and height given to the constructor; the public fields and the getters
 * return the same values.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

/**
 * Pixel size of an image file.
 */
public class RImage {
    public int width;
    public int height;

    public RImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
