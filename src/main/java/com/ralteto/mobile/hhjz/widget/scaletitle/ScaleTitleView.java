/*
 * Pager tab title that scales between minScale and full size along with the colour transition:
 * onEnter grows the tab as it becomes selected, onLeave shrinks it as it is left, each setting X
 * and Y to the same scale.
 */
package com.ralteto.mobile.hhjz.widget.scaletitle;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A pager tab whose colour and size follow the scroll: full size when selected, minScale when not.
 */
public class ScaleTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear: enterPercent 0 gives minScale, 1 gives 1.0; with 0.75, half entered gives 0.875.
        setScale(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: leavePercent 0 gives 1.0, 1 gives minScale.
        setScale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMinScale(float minScale) {
        // The current scale is not reapplied; the new value shows from the next onEnter or
        // onLeave.
        this.minScale = minScale;
    }
}
