/*
 * One month's summary row that serves as a level-0 expandable group with view type 0.
 * AbstractExpandableItem holds its MultiItemEntity child rows. toString shows only month,
 * dateRange, inflow and outflow.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MonthBean extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    public String currency;
    public String dateRange;
    public long endTime;
    public double inflow;
    public int month;
    public double outflow;
    public long startTime;

    public int billDay;

    @Override // com.chad.library.adapter.base.entity.MultiItemEntity
    public int getItemType() {
        return 0;
    }

    @Override // com.chad.library.adapter.base.entity.AbstractExpandableItem, com.chad.library.adapter.base.entity.IExpandable
    public int getLevel() {
        return 0;
    }

    public String toString() {
        return "MonthBean{month=" + this.month + ", dateRange='" + this.dateRange + "', inflow=" + this.inflow + ", outflow=" + this.outflow + '}';
    }
}
