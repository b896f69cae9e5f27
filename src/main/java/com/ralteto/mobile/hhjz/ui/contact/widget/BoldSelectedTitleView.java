/*
 * Pager title view that keeps its parent's color transition and sets fake bold on the text paint
 * of the selected tab, clearing it again when the tab is deselected.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class BoldSelectedTitleView extends ColorTransitionPagerTitleView {
    public BoldSelectedTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
    }
}
