/*
 * Plain holder pairing an anthology's title with its post id.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class Anthology {
    public String title;//文集标题
    public String post_id;//文集帖子id
}
