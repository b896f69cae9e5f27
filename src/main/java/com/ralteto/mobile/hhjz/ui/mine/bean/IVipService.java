package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A buyable VIP / ad-removal option: item type 0 is a single service (AdAssistantPayEntity), 1 a
 * package (AdPackage).
 */
public interface IVipService extends MultiItemEntity {
    String getLimitDescText();

    int getPriceId();

    String getPriceLongDescText();

    boolean isLimit();

    boolean needHighLight();

    String getPriceAutoDescText();

    boolean isSelect();

    void setSelect(int value);
}
