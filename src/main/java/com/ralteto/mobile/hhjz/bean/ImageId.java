/*
 * Links an image's own id to an Android resource id.
 */
package com.ralteto.mobile.hhjz.bean;

public class ImageId {

    // 图片的id
    public int imageId;
    // 图片的资源id（R.drawable.**)
    public int resourceId;

}
