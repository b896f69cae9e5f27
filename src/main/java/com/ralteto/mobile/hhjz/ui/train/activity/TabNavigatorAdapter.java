/*
 * Builds the tab strip of the training screen: one styled title for each entry of titles and one
 * shared line indicator. Each title gets a TabClickListener holding this adapter and its position.
 * That listener uses the helper to move the indicator, reads targetTypes at the same position and
 * switches the activity's state. Because titles and targetTypes share an index, targetTypes must
 * have at least as many entries as titles.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

final class TabNavigatorAdapter extends CommonNavigatorAdapter {
    final String[] titles;
    final FragmentContainerHelper helper;
    final int[] targetTypes;
    final TrainDaoDaoNewActivity activity;

    TabNavigatorAdapter(TrainDaoDaoNewActivity activity, String[] titles, FragmentContainerHelper helper, int[] targetTypes) {
        this.activity = activity;
        this.titles = titles;
        this.helper = helper;
        this.targetTypes = targetTypes;
    }

    @Override
    public int getCount() {
        // The tab count comes from titles alone; nothing here checks that targetTypes has as many
        // entries.
        return titles.length;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(DensityUtil.dpToPxApp(4.0f));
        indicator.setLineWidth(DensityUtil.dpToPxApp(16.0f));
        indicator.setRoundRadius(DensityUtil.dpToPxApp(2.0f));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#ffaf16"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // Selected titles are drawn bold in the darker color and unselected ones in normal weight,
        // all at 16sp; the click listener carries this title's index.
        StyledTitleView titleView = new StyledTitleView(context);
        titleView.setNormalColor(Color.parseColor("#9196a1"));
        titleView.setSelectedColor(Color.parseColor("#262a33"));
        titleView.setText(titles[index]);
        titleView.setSelectedTextBold(true);
        titleView.setNormalTextBold(false);
        titleView.setTextSize(16.0f);
        titleView.setOnClickListener(new TabClickListener(this, index));
        return titleView;
    }
}
