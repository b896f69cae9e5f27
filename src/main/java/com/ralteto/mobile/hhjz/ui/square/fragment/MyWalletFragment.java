/*
 * Builds a two-tab screen: a MagicIndicator title bar above a NoScrollViewPager whose pages are
 * child fragments. setupViews looks up both views. initData then obtains the FavoriteVM,
 * subscribes to its favorite LiveData and calls setupIndicator, which needs both views to be
 * assigned already. ViewPagerHelper ties the pager to the indicator so swipes move the line, and
 * taps on a title switch pages directly.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;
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

public class MyWalletFragment extends BaseFragment {
    private NoScrollViewPager viewPager;
    private MagicIndicator magicIndicator;
    private FavoriteVM favoriteVM;

    /**
     * Must run after setupViews, since it dereferences viewPager and magicIndicator. titles, the
     * navigator entries and fragmentList are matched by index, so titles[i] labels page i.
     */
    private void setupIndicator() {
        final String[] titles = {"我的叨币", "我的收益"};
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.8F);
        // Adjust mode makes the two titles share the navigator's width rather than sitting in a
        // scrollable row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width set below rather than at the
                // title's width. A 2dp radius on a 4dp-high line gives fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dpToPx(4.0F));
                indicator.setLineWidth(DensityUtils.dpToPx(16.0F));
                indicator.setRoundRadius(DensityUtils.dpToPx(2.0F));
                // Separate interpolators for the line's leading and trailing edges make the line
                // stretch and then shrink while the pager is dragged between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffaf16"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                StyledTitleView clipPagerTitleView = new StyledTitleView(context);
                clipPagerTitleView.setNormalColor(Color.parseColor("#9196a1"));
                clipPagerTitleView.setSelectedColor(Color.parseColor("#262a33"));
                clipPagerTitleView.setSelectedTextBold(true);
                clipPagerTitleView.setNormalTextBold(false);
                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setTextSize(15.0F);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a tap on the second title is tracked. Swiping to that page is not
                        // tracked, because this listener sees title clicks only.
                        if (index == 1) {
                            StatisticsHelper.trackEvent(507);
                        }
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection callbacks to the indicator, so the line
        // and the title colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // One page per title, in title order. The adapter's count must stay equal to
        // titles.length, or a title would point at a page that does not exist.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyWalletBalanceFragment.newInstance());
        fragmentList.add(MyWalletBalanceFragment.newInstance());
        RecommendFragmentAdapter adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    public static MyWalletFragment newInstance() {
        // The bundle carries no values; it only makes getArguments() non-null.
        Bundle args = new Bundle();
        MyWalletFragment fragment = new MyWalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.pagerView);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager.setScanScroll(false);
    }

    @Override
    protected void initData() {
        // Passing this scopes the ViewModel to this fragment, so each fragment built this way gets
        // its own FavoriteVM.
        favoriteVM = new ViewModelProvider(this).get(FavoriteVM.class);
        favoriteVM.getFavorite().observe(this, new Observer<FavoriteEntity>() {
            @Override
            public void onChanged(FavoriteEntity favoriteEntity) {

            }
        });
        setupIndicator();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_my_wallet;
    }
}
