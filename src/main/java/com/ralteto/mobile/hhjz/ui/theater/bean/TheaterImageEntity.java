/*
 * An image reference with its path, pixel size and a GIF flag.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

public class TheaterImageEntity implements Serializable {
    public String path;
    public int width;
    public int height;
    public boolean isGif;
}
