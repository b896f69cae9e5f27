/*
 * Pager title for a MagicIndicator navigator whose text color is blended between the normal and
 * selected colors as the pages scroll. The select and deselect callbacks are left empty, so the
 * color comes only from onLeave and onEnter.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorTitleView extends SimplePagerTitleView {

    public ColorTitleView(Context context) {
        super(context);
        int padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 13.0);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leavePercent of 0 gives the selected color and 1 gives the normal color; onEnter runs
        // the same blend in the opposite direction.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }
}
