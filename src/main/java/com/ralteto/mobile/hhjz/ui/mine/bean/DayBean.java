/*
 * One entry with a day, an amount, a name and a remark for a multi-type list adapter, which always
 * receives item type 6 from it.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DayBean implements MultiItemEntity {
    public int day;
    public double money;
    public String name;
    public String remark;

    @Override
    public int getItemType() {
        return 6;
    }
}
