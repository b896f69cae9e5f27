/*
 * A bank row for the indexed list with suspension headers; its name is the index target. Marking
 * it top turns off both pinyin conversion and the suspension header for that row. The setters
 * return this so calls can be chained.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

public class BankBean extends SuspensionEntity {

    private String bankName;
    private boolean isTop;

    public BankBean() {

    }

    public BankBean(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public boolean isTop() {
        return isTop;
    }

    @Override
    public String getTarget() {
        return bankName;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

    public BankBean setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public BankBean setTop(boolean top) {
        isTop = top;
        return this;
    }
}
