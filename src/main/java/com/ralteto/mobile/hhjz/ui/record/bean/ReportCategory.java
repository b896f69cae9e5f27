/*
 * Top-level row of an expandable list built with BaseRecyclerViewAdapterHelper. It holds a
 * category's id, name, amount and colour, and AbstractExpandableItem keeps its child rows.
 * getItemType and getLevel both return 0, which marks it apart from the ReportRecordType rows
 * nested under it.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Describe: 自定义类型的分类
 */
public class ReportCategory extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    private int categoryId;
    private String categoryName;
    /**
     * Kept as a double, while ReportRecordType stores its amount as text.
     */
    private double categoryMoney;
    private String color;

    public int getCategoryId() {
        return categoryId;
    }

    public double getCategoryMoney() {
        return categoryMoney;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getColor() {
        return color;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryMoney(double categoryMoney) {
        this.categoryMoney = categoryMoney;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "ReportCategory{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", categoryMoney=" + categoryMoney +
                ", color='" + color + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // Type 0 separates category rows from ReportRecordType rows, which return 1, when the
        // adapter picks a layout.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places the row at the outermost level of expansion; record rows report level 1.
        return 0;
    }
}
