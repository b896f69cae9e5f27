/*
 * Feeds MagicIndicator's CommonNavigator with one title view per string in the given list and a
 * single line indicator under the selected tab. Clicks on a title only pass the tab index to
 * OnTabSelectedListener; the adapter does not switch pages itself, so the host must do that. The
 * list is kept by reference, so the count and the titles follow later changes to that same list.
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

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<String> titles;

    private OnTabSelectedListener listener;

    public TabNavigatorAdapter(@NotNull List<String> tabTitles, @NotNull OnTabSelectedListener listener) {
        this.listener = listener;
        titles = tabTitles;
    }

    private void onItemClick(int position, View v) {
        // The listener is taken as non-null from the constructor and is used without a check.
        listener.onTabSelected(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        // Line is 4dp high and 16dp wide; a 2dp radius is half the height, so the ends are fully
        // rounded.
        linePagerIndicator.setLineHeight(DensityUtils.dp2px(4.0F));
        linePagerIndicator.setLineWidth(DensityUtils.dp2px(16.0F));
        linePagerIndicator.setRoundRadius(DensityUtils.dp2px(2.0F));
        // The two interpolators shape how the line's start and end edges move while swiping
        // between pages.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        linePagerIndicator.setColors(Color.parseColor("#ffaf16"));
        return linePagerIndicator;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
        BoldSelectedTitleView commonPagerTitleView = new BoldSelectedTitleView(context);
        // Unselected tabs use the sub-text color and the selected tab uses the main text color.
        commonPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.subTextColor));
        commonPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.mainTextColor));
        commonPagerTitleView.setText(titles.get(index));
        commonPagerTitleView.setTextSize(15);
        // Fake bold is set on the paint, so it applies to every tab whether or not it is selected.
        commonPagerTitleView.getPaint().setFakeBoldText(true);
        // The captured final index lets each title view report its own position.
        commonPagerTitleView.setOnClickListener(v -> onItemClick(index, v));
        return commonPagerTitleView;
    }

    public interface OnTabSelectedListener {

        /**
         * Called with the index of the clicked tab.
         *
         * @param position tab index
         */
        void onTabSelected(int position);
    }
}
