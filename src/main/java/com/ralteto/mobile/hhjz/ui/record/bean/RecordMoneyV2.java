/*
 * Income and expense totals with a currency symbol. The constructor leaves symbol null until it is
 * assigned.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class RecordMoneyV2 {
    public double income;//收入
    public String symbol;//货币符号
    public double expand;//支出

    public RecordMoneyV2(double income, double expand) {
        this.income = income;
        this.expand = expand;
    }
}
