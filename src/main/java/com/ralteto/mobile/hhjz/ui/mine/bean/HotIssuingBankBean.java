package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

/**
 * Single index entry carrying the whole hot-bank list under its own suspension header.
 */
public class HotIssuingBankBean extends SuspensionEntity {
    private List<BankEntity> bankList;
    private String suspensionTag;

    public HotIssuingBankBean() {
    }

    public List<BankEntity> getHotBankList() {
        return this.bankList;
    }

    @Override
    public String getSuspensionTag() {
        return this.suspensionTag;
    }

    /**
     * There is no text to index and pinyin conversion is skipped, so the tags come only from
     * suspensionTag and setBaseIndexTag.
     */
    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    public HotIssuingBankBean setHotBankList(List<BankEntity> list) {
        this.bankList = list;
        return this;
    }

    public HotIssuingBankBean setSuspensionTag(String str) {
        this.suspensionTag = str;
        return this;
    }

    /**
     * str is the header tag and str2 the index tag handed to the base class.
     */
    public HotIssuingBankBean(List<BankEntity> list, String str, String str2) {
        this.bankList = list;
        this.suspensionTag = str;
        setBaseIndexTag(str2);
    }
}
