/*
 * Holds one image entry with public source, width and height fields. generateImgList copies each
 * PhotoBean's URL and size into a new Img, in the same order as the input.
 */
package com.ralteto.mobile.hhjz.ui.publish.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Img implements Serializable {

    private static final long serialVersionUID = 1759218339511750495L;

    public int height;
    public String img_src;
    public int width;

    /**
     * imageSrcs must be non-null; an empty list yields an empty, new list.
     */
    public static List<Img> generateImgList(List<PhotoBean> imageSrcs) {
        List<Img> list = new ArrayList<>();
        for (PhotoBean bean : imageSrcs) {
            Img img = new Img();
            img.img_src = bean.getUrl();
            img.width = bean.getWidth();
            img.height = bean.getHeight();
            list.add(img);
        }
        return list;
    }

}
