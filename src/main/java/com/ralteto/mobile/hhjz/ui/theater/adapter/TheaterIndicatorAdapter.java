/*
 * Supplies a MagicIndicator CommonNavigator with one color-transition title view per entry in
 * titles and a single rounded line indicator. A tab tap only reports its index to the
 * OnTabClickListener given in the constructor, and the adapter itself changes no selection.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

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

public class TheaterIndicatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {

    /**
     * Kept as passed, and getCount and getTitleView read it directly for the tab count and labels.
     */
    private List<String> titles;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Marked non-null in the constructor and called on every tab tap without a null check.
     */
    private OnTabClickListener tabClickListener;

    public TheaterIndicatorAdapter(@NotNull List<String> titles, @NotNull OnTabClickListener clickListener) {
        this.tabClickListener = clickListener;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // Sizes are converted from dp to pixels: the line is 2dp high and 9dp wide with a 1dp
        // corner radius.
        linePagerIndicator.setMode(2);
        linePagerIndicator.setLineHeight(DensityUtils.dp2px(2.0F));
        linePagerIndicator.setLineWidth(DensityUtils.dp2px(9.0F));
        linePagerIndicator.setRoundRadius(DensityUtils.dp2px(1.0F));
        // The start and end edges of the line use an accelerating and a decelerating interpolator,
        // so they move at different rates while the page scrolls.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        linePagerIndicator.setColors(Color.parseColor("#ffc44c"));
        return linePagerIndicator;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(final Context context, final int index) {
        // The title color blends between subTextColor and mainTextColor as the tab's selection
        // changes. The text size is 15 in TextView's default sp units, drawn in fake bold.
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.subTextColor));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.mainTextColor));
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(15);
        simplePagerTitleView.getPaint().setFakeBoldText(true);
        // The captured index is this tab's position and is passed to the listener unchanged.
        simplePagerTitleView.setOnClickListener(v -> dispatchTabClick(index, v));
        return simplePagerTitleView;
    }

    /**
     * Forwards only the index, and the view is not passed on.
     */
    private void dispatchTabClick(int index, View view) {
        tabClickListener.onTabClick(index);
    }
}
