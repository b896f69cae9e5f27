/*
 * Represents the add entry among second-level category columns. It reports isAdd as true, isEmpty
 * as false and is never selected. It always shows the same edit icon, whatever the stored imgId.
 * Only cateId and name vary per instance, and isCommon compares cateId with
 * SecondColumn.COMMON_CATE_ID.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.nex3z.flowlayout2.R;

import java.io.Serializable;

public class AddColumn implements ISecondColumn, Serializable {

    private static final long serialVersionUID = 3081672752953122429L;

    private int cateId;

    private int imgId;

    private String name;

    @Override
    public String getEmojiId() {
        return null;
    }

    public int getCateId() {
        return cateId;
    }

    @Override
    public int getImgId() {
        // Returns the same edit drawable for every instance, independent of setImgId.
        return R.drawable.icon_edit;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAdd() {
        return true;
    }

    public boolean isCommon() {
        return cateId == SecondColumn.COMMON_CATE_ID;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSelected(boolean selected) {

    }
}
