/*
 * Hosts two favorite lists, posts and anthologies, in a pager with a tab strip above it. initTabs
 * builds the strip's titles and underline indicator, binds the strip to the pager so both follow
 * page changes, and then fills the pager with PostCollectionFragment and
 * AnthologyCollectionFragment in that order. Tapping a title switches the pager to that index.
 * initTabs reads the views found in setupViews, so setupViews must run before initData.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.ViewModelProvider;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView;
import com.ralteto.mobile.hhjz.ui.square.vm.FavoriteVM;
import com.ralteto.mobile.hhjz.widget.NoScrollViewPager;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyCollectFragment extends BaseFragment {
    private NoScrollViewPager vpPager;
    private MagicIndicator magicIndicator;
    private FavoriteVM viewModel;

    private void initTabs() {
        // Title order must match the order fragments are added below: index 0 is the post list,
        // index 1 the anthology list.
        String[] titles = new String[]{"帖子", "文集"};
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.8f);
        // Adjust mode spreads the titles across the strip's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Built for the line drawn under the selected title; sizes are converted from dp
                // so the line keeps its size across screen densities.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(4.0F));
                indicator.setLineWidth(DensityUtils.dpToPx(16.0F));
                indicator.setRoundRadius(DensityUtils.dpToPx(2.0F));
                // Separate start and end interpolators control how the line's two ends move during
                // a page change.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffaf16"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Built once per index; index is final so the click listener can capture it.
                StyledTitleView titleView = new StyledTitleView(context);
                titleView.setNormalColor(Color.parseColor("#9196a1"));
                titleView.setSelectedColor(Color.parseColor("#262a33"));
                titleView.setSelectedTextBold(true);
                titleView.setNormalTextBold(false);
                titleView.setText(titles[index]);
                titleView.setTextSize(15.0F);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only taps on the second tab record a statistics event before switching.
                        if (index == 1) {
                            StatisticsHelper.trackEvent(507);
                        }
                        vpPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager scrolling and selection, including
        // changes that do not come from a title tap.
        ViewPagerHelper.bind(magicIndicator, vpPager);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(PostCollectionFragment.newInstance());
        fragments.add(AnthologyCollectionFragment.newInstance());
        // The child fragment manager scopes the pages to this fragment.
        RecommendFragmentAdapter adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragments);
        vpPager.setAdapter(adapter);
    }

    public static MyCollectFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected void setupViews(View rootView) {
        // These fields are read by initTabs, which runs from initData.
        vpPager = rootView.findViewById(R.id.vp_pager);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        vpPager.setScanScroll(false);
    }

    @Override
    protected void initData() {
        // A FavoriteVM scoped to this fragment; its favorite LiveData is observed with an empty
        // callback.
        viewModel = new ViewModelProvider(this).get(FavoriteVM.class);
        viewModel.getFavorite().observe(this, favoriteEntity -> {});
        initTabs();
    }
}
