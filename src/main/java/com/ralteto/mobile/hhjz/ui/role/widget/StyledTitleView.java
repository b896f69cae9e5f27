/*
 * Extends the colour-transition pager title so that selection also switches bold text and the
 * background resource; these are applied after the parent's own colour handling in onSelected and
 * onDeselected.
 */
package com.ralteto.mobile.hhjz.ui.role.widget;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;

public class StyledTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView {
    public StyledTitleView(Context context) {
        super(context);
    }

    protected boolean selectedTextBold;
    protected boolean normalTextBold;
    /**
     * Background resource ids default to 0, and setBackgroundResource(0) removes the background,
     * so a title whose backgrounds were never set shows none.
     */
    protected int normalTextBg;
    protected int selectedTextBg;

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        TextViewUtils2.setTextBold(this, normalTextBold);
        setBackgroundResource(normalTextBg);
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        TextViewUtils2.setTextBold(this, selectedTextBold);
        setBackgroundResource(selectedTextBg);
        invalidate();
    }

    public void setNormalTextBold(boolean normalTextBold) {
        this.normalTextBold = normalTextBold;
    }

    public void setSelectedTextBold(boolean selectedTextBold) {
        this.selectedTextBold = selectedTextBold;
    }

    /**
     * The bold and background setters only store values; they take effect at the next onSelected
     * or onDeselected call.
     */
    public void setmNormalTextBg(int mNormalTextBg) {
        this.normalTextBg = mNormalTextBg;
    }

    public void setmSelectedTextBg(int mSelectedTextBg) {
        this.selectedTextBg = mSelectedTextBg;
    }
}
