/*
 * Child row under a ReportCategory in the same expandable report list, describing one entry: its
 * uuid, category id, day, amount as text, note, an int income value, time, record type id, and a
 * converted amount with its currency. It only holds values: everything arrives through setters and
 * nothing is validated or derived. getItemType and getLevel both return 1, which tells the adapter
 * it is a nested row of the second kind.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Describe: 自定义消费类型下的账目
 */
public class ReportRecordType extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    private String uuid;
    /**
     * Links this row to the ReportCategory with the same categoryId; nothing in this class checks
     * that such a category exists.
     */
    private int categoryId;
    private int day;
    /**
     * Stored as text, while rateMoney is a double, so arithmetic on this value needs parsing
     * first.
     */
    private String money;
    private String note;
    private int income;
    private String time;
    private String recordTypeId;
    /**
     * Set independently of money and recordCurrency; the class does not compute it from either.
     */
    private double rateMoney;
    private String recordCurrency;

    public int getCategoryId() {
        return categoryId;
    }

    public int getDay() {
        return day;
    }

    public int getIncome() {
        return income;
    }

    public String getMoney() {
        return money;
    }

    public String getNote() {
        return note;
    }

    public double getRateMoney() {
        return rateMoney;
    }

    public String getRecordCurrency() {
        return recordCurrency;
    }

    public String getRecordTypeId() {
        return recordTypeId;
    }

    public String getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRateMoney(double rateMoney) {
        this.rateMoney = rateMoney;
    }

    public void setRecordCurrency(String recordCurrency) {
        this.recordCurrency = recordCurrency;
    }

    public void setRecordTypeId(String recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "ReportRecordType{" +
                "uuid='" + uuid + '\'' +
                ", categoryId=" + categoryId +
                ", day=" + day +
                ", money=" + money +
                ", note='" + note + '\'' +
                ", income=" + income +
                ", time='" + time + '\'' +
                ", recordTypeId='" + recordTypeId + '\'' +
                ", rateMoney=" + rateMoney +
                ", recordCurrency='" + recordCurrency + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // Type 1 distinguishes this row from ReportCategory rows, which return 0.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 1 puts the row one step inside a level-0 category when the list expands.
        return 1;
    }
}
