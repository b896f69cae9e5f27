/*
 * Plain holder for a collected post's title and id.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class MyCollection {
    public String title;//收藏帖子标题
    public String post_id;//收藏帖子id
}
