/*
 * Groups a list of currencies into one row of the indexed list, with its own suspension tag and a
 * base index tag that the constructor passes to the parent. It opts out of pinyin conversion,
 * reports a null target and overrides getSuspensionTag to return the stored tag.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

public class CommonCurrencyEntity extends SuspensionEntity {

    private List<Currency> list;
    private String suspensionTag;

    public CommonCurrencyEntity(List<Currency> list, String suspensionTag, String baseIndexTag) {
        this.list = list;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(baseIndexTag);
    }

    public List<Currency> getCommonCurrencyList() {
        return list;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    /**
     * Both setters return this so they can be chained after construction.
     */
    public CommonCurrencyEntity setCommonCurrencyList(List<Currency> commonCurrencyList) {
        this.list = commonCurrencyList;
        return this;
    }

    public CommonCurrencyEntity setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
        return this;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getTarget() {
        return null;
    }


}
