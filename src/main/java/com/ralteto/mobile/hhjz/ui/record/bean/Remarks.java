/*
 * Holds a custom note, an image path and a numeric rid, with a toString that prints all three.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class Remarks {
    public long rid;
    public String content; // 自定义备注
    public String imgPath;

    @Override
    public String toString() {
        return "Remarks{" +
                "rid=" + rid +
                ", cate_name='" + content + '\'' +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}
