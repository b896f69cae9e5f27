/*
 * Chart entry for the income and expense trend. It extends the MPAndroidChart BaseEntry and stores
 * a month with its income and expenditure, and it works out the balance on each request instead of
 * storing it, so the balance always follows the latest values set.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.github.mikephil.charting.data.BaseEntry;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;

/**
 * Describe: 收支走势
 */
public class ReportTrend extends BaseEntry {

    /**
     * 月
     */
    private int month;
    /**
     * 收入
     */
    private double income;
    /**
     * 支出
     */
    private double expenditure;

    /**
     * The no-argument form leaves the month at 0 and both amounts at 0.0 until the setters run.
     */
    public ReportTrend() {
    }

    public ReportTrend(int month, double income, double expenditure) {
        this.month = month;
        this.income = income;
        this.expenditure = expenditure;
    }

    /**
     * 获取结余
     * @return
     */
    public double getBalance(){
        // Delegates to NumberUtils.subtract with income first and expenditure second, and
        // recomputes on every call, so later setIncome or setExpenditure calls are reflected.
        return NumberUtils.subtract(income,expenditure);
    }

    public double getExpenditure() {
        return expenditure;
    }

    public double getIncome() {
        return income;
    }

    public int getMonth() {
        return month;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "ReportTrend{" +
                "month=" + month +
                ", income=" + income +
                ", expenditure=" + expenditure +
                '}';
    }
}
