/*
 * Holds one day cell of a calendar: the day number, a time string, income and expenditure totals,
 * an item state and that day's report records. DayState gives three int codes for days that fall
 * in the previous, current or next month.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.util.ArrayList;
import java.util.List;

public class CalendarRecord {
    public interface DayState {
        int PRE_MONTH = 1;
        int CUR_MONTH = 2;
        int NEXT_MONTH = 3;
    }

    private int day;//日期
    private String time;
    private double income;//收入
    private double expenditure;//支出
    private int itemState;
    private List<ReportRecordType> list;

    public int getDay() {
        return day;
    }

    public double getExpenditure() {
        return expenditure;
    }

    public double getIncome() {
        return income;
    }

    public int getItemState() {
        return itemState;
    }

    /**
     * Creates an empty list on first read, so callers can add to the result without a null check.
     * After setList(null), the next call creates a fresh list again.
     */
    public List<ReportRecordType> getList() {
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public String getTime() {
        return time;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public void setList(List<ReportRecordType> list) {
        this.list = list;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Reads the raw list field, so it prints null until getList or setList has assigned one.
        return "CalendarRecord{" +
                "" +
                ", " +
                " day=" + day +
                ", " +
                " time=" + time +
                ", income=" + income +
                ", expenditure=" + expenditure +
                ", itemState=" + itemState +
                ", list=" + list +
                '}';
    }
}
