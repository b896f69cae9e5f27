package com.ralteto.mobile.hhjz.ui.mine.bean;

/**
 * A repeat period of the record reminder, shown as a selectable row.
 */
public class RemindPeriodBean {
    private final String name;
    private final boolean select;

    public RemindPeriodBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
