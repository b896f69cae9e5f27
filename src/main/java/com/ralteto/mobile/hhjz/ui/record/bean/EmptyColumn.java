/*
 * Placeholder column with no icon, name or emoji. isEmpty is true, isAdd is false, and selection
 * is ignored, so it always reports unselected. It has no instance fields, so a clone equals the
 * original.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.io.Serializable;

public class EmptyColumn implements ISecondColumn, Serializable, Cloneable {

    private static final long serialVersionUID = 1411883395045579945L;

    @Override
    public String getEmojiId() {
        return null;
    }

    @Override
    public int getImgId() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isAdd() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public EmptyColumn clone() {
        try {
            // Object.clone succeeds because the class implements Cloneable, so the catch path
            // returning null is not reached.
            return (EmptyColumn) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
