/*
 * Adapter for a MagicIndicator common navigator that turns a list of strings into tab titles, with
 * a single-color line indicator under the selected one. Each title view fades between the normal
 * and selected text colors, is always bold, and reports its index to the listener when clicked.
 * The adapter keeps a reference to the given list, so its count and titles follow that list
 * whenever the navigator asks.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;

/**
 * 顶部tab适配器
 */
public class TitleNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    private List<String> titles;
    private TitleSelectListener listener;

    public interface TitleSelectListener {
        void onTitleSelected(int index);
    }

    public TitleNavigatorAdapter(@NotNull List<String> titles, @NotNull TitleSelectListener listener) {
        this.listener = listener;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Both the list and the listener are required to be non-null; an empty list gives no tabs.
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(DensityUtils.dp2px(2.0F));
        indicator.setLineWidth(DensityUtils.dp2px(25.0F));
        indicator.setRoundRadius(DensityUtils.dp2px(1.0F));
        // Separate interpolators for start and end let the line's two edges move at different
        // rates during a page change.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#ffc44c"));
        return indicator;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.subTextColor));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.mainTextColor));
        titleView.setText(titles.get(index));
        titleView.setTextSize(15f);
        // Fake bold is set once and never cleared, so every title is bold whether selected or not,
        // unlike BoldSelectedTitleView.
        titleView.getPaint().setFakeBoldText(true);
        // index is final, so the lambda captures each tab's own position.
        titleView.setOnClickListener(view -> onItemClick(index, view));
        return titleView;
    }

    private void onItemClick(int index, View view) {
        // Only reports the index; switching the page is left to the listener.
        listener.onTitleSelected(index);
    }
}
