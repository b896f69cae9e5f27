/*
 * A single index-bar entry that carries a whole list of BankEntity items under one header tag.
 * getTarget returns null and isNeedToPinyin returns false, so no pinyin source is offered to the
 * base class. The index tag is set directly through setBaseIndexTag in the three-argument
 * constructor.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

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

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    /**
     * Both setters return this, so they can be chained after the no-argument constructor.
     */
    public HotIssuingBankBean setHotBankList(List<BankEntity> list) {
        this.bankList = list;
        return this;
    }

    public HotIssuingBankBean setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
        return this;
    }

    /**
     * suspensionTag is the header tag and indexTag the index tag handed to the base class.
     */
    public HotIssuingBankBean(List<BankEntity> list, String suspensionTag, String indexTag) {
        this.bankList = list;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexTag);
    }
}
