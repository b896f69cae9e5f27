/*
 * Shows search results for a keyword on three fixed pages (posts, theaters, users) under a tab
 * indicator. The keyword comes from the "search_input" argument in initData or from a later call
 * to search. The first setupPager call builds the indicator and the three pages with the current
 * keyword; every later call builds nothing and posts a NameEvent with the new keyword for the
 * existing pages. The adapter field marks whether the pager has been built.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.NameEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SquareSearchResultFragment extends BaseFragment {

    private ViewPager viewPager;
    private MagicIndicator indicator;
    private String keyword;
    /**
     * Null until the first setupPager call; non-null means the pages exist and later keywords must
     * be broadcast instead.
     */
    private RecommendFragmentAdapter adapter;

    private void setupPager() {
        if (adapter == null) {
            // Title order must match the order in which the pages are added below.
            String[] titles = new String[]{"帖子", "小剧场", "用户"};
            CommonNavigator commonNavigator = new CommonNavigator(activity);
            commonNavigator.setScrollPivotX(0.8f);
            // Adjust mode is on, so the three titles share the full width instead of keeping fixed
            // widths.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setLineHeight(DensityUtils.dp2px(4f));
                    // The indicator line here is 16dp wide.
                    indicator.setLineWidth(DensityUtils.dp2px(16f));
                    indicator.setRoundRadius(DensityUtils.dp2px(2f));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(Color.parseColor("#ffaf16"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    StyledTitleView simplePagerTitleView = new StyledTitleView(context);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#9196a1"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#262a33"));
                    simplePagerTitleView.setSelectedTextBold(true);
                    simplePagerTitleView.setNormalTextBold(false);
                    simplePagerTitleView.setText(titles[index]);
                    simplePagerTitleView.setTextSize(15);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }
            });
            indicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(indicator, viewPager);

            List<BaseFragment> fragments = new ArrayList<>();

            // Each page receives the keyword current at build time; later keywords reach it only
            // through NameEvent.
            fragments.add(PostFragment.newInstance(keyword));
            fragments.add(SquareSearchTheaterFragment.newInstance(keyword));
            fragments.add(UserListFragment.Companion.newInstance(keyword));
            adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // 3 pages give a limit of 2, which keeps every page attached next to the visible one.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        } else {
            // The pages are not rebuilt; they are expected to react to this event with the new
            // keyword.
            EventBusHelper.postEvent(new NameEvent(keyword));
        }

    }

    public static SquareSearchResultFragment newInstance(String keyword) {

        Bundle args = new Bundle();
        // Read back in initData under the same key.
        args.putString("search_input", keyword);
        SquareSearchResultFragment fragment = new SquareSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void search(String keyword) {
        // The keyword is stored before setupPager runs, so both the first build and the broadcast
        // use the new value.
        this.keyword = keyword;
        setupPager();
    }

    @Override
    protected void setupViews(View mView) {
        viewPager = mView.findViewById(R.id.viewPager);
        indicator = mView.findViewById(R.id.magic_indicator);
    }

    @Override
    protected void initData() {
        if (getArguments() != null){
            // Without arguments, keyword keeps whatever search set, or stays null, and the pages
            // are built with that value.
            keyword = getArguments().getString("search_input");
        }
        setupPager();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_square_search_result;
    }

}
