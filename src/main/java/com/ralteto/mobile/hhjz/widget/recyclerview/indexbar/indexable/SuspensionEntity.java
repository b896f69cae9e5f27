package com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable;

/**
 * An item of an indexed list: the index bar sorts it by the pinyin of its target text and files it
 * under that pinyin's first letter, which is also the suspended group header shown above it.
 */
public abstract class SuspensionEntity {
    private String baseIndexTag;
    private String baseIndexPinyin;

    /** the text the item is indexed by */
    public abstract String getTarget();

    /** false for items whose tags are set directly */
    public boolean isNeedToPinyin() {
        return true;
    }

    public boolean isShowSuspension() {
        return true;
    }

    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
