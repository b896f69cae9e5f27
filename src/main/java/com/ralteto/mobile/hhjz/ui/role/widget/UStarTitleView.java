/*
 * A plain pager title for a magicindicator navigator that switches between two colours: onSelected
 * applies selectedColor and onDeselected applies normalColor. onEnter and onLeave do nothing, so
 * no colour is blended during a swipe.
 */
package com.ralteto.mobile.hhjz.ui.role.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UStarTitleView extends AppCompatTextView implements IPagerTitleView {

    /**
     * Both colours start at 0, which is fully transparent, until the setters are called; the
     * setters do not repaint, so a new colour shows at the next selection change.
     */
    protected int selectedColor;
    protected int normalColor;

    public UStarTitleView(Context context) {
        super(context, null);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Horizontal padding of 10dp, a single line and an end ellipsis keep long titles inside
        // their tab.
        int padding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10.0);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
