/*
 * Describes the icon for one record category: category id, image id and name, a sort key and a
 * color string, each with a getter and setter. toString prints all five fields and quotes the two
 * strings, which makes instances readable in logs.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class RecordTypeIcon {
    private int cate_id;
    private int img_id;
    private String imageName;
    /**
     * Ordering key read by callers; this class does no sorting itself.
     */
    private int sort;
    private String color;

    public int getCate_id() {
        return cate_id;
    }

    public String getColor() {
        return color;
    }

    public String getImageName() {
        return imageName;
    }

    public int getImg_id() {
        return img_id;
    }

    public int getSort() {
        return sort;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Unset strings print as 'null' inside the quotes, and unset ints print as 0.
        return "RecordTypeIcon{" +
                "cate_id=" + cate_id +
                ", img_id=" + img_id +
                ", imageName='" + imageName + '\'' +
                ", sort=" + sort +
                ", color='" + color + '\'' +
                '}';
    }
}
