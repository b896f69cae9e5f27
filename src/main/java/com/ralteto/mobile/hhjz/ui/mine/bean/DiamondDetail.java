/*
 * One record with a signed num: positive counts as income, negative as expand, and zero as
 * neither.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class DiamondDetail {
    public int num;
    public long ctime;
    public String desc;
    public String status;

    public boolean isExpand() {
        return num < 0;
    }

    public boolean isIncome() {
        return num > 0;
    }
}
