/*
 * Hosts the report screen: a title bar with two tabs over a ViewPager whose page 0 is the
 * classification report and page 1 is the trend report. Tab clicks and swipes both end in the same
 * tab styling. A flag set around tab-driven page changes keeps swipe statistics from being
 * recorded for clicks. The navigation bar opens group chat for logged-in users or the login screen
 * otherwise, and closing either control finishes the host activity.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.record.widget.RecordNavigationView;
import com.ralteto.mobile.hhjz.ui.role.activity.GroupChatActivity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment {
    /**
     * Page order here defines tab order: index 0 must stay the classification page and index 1 the
     * trend page to match the two tab handlers.
     */
    private List<Fragment> fragments;
    private Unbinder unbinder;
    /**
     * True only during a tab-driven setCurrentItem call. onPageSelected runs within that call, so
     * it can tell a tab click from a swipe.
     */
    private boolean fromTab;

    @BindView(R.id.navigation)
    RecordNavigationView navigation;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_classification)
    TextView tvClassification;
    @BindView(R.id.tv_trend)
    TextView tvTrend;
    @BindView(R.id.tv_line_classification)
    TextView tvLineClassification;
    @BindView(R.id.tv_line_trend)
    TextView tvLineTrend;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title_parent)
    RelativeLayout titleParent;

    public static ReportFragment newInstance() {
        Bundle arguments = new Bundle();
        ReportFragment reportFragment = new ReportFragment();
        reportFragment.setArguments(arguments);
        return reportFragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_report;
    }

    @Override
    protected void setupViews(View view) {
        // Binding must happen before any view field below is used, and onDestroy releases it
        // through unbinder.
        unbinder = ButterKnife.bind(this, view);
        // 标题栏下移状态栏高度
        int statusHeight = DensityUtils.getStatusBarHeight(activity);
        // Pushes the title bar below the status bar. The cast requires titleParent to sit inside a
        // LinearLayout, and any other parent type would throw a ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleParent.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        titleParent.setLayoutParams(layoutParams);

        tvBack.setOnClickListener(v -> onBackClick(v));
        navigation.setOnNavigationClickListener(new RecordNavigationView.OnNavigationClickListener() {
            @Override
            public void onSettingClick() {
                // 已登录进入群聊，否则去登录
                StatisticsHelper.trackEvent(205);
                // Logged-in users go to group chat. Anyone else is sent to login, which leaves
                // this screen in place under it.
                if (CurrentUser.isLoggedIn()) {
                    startActivity(new Intent(activity, GroupChatActivity.class));
                } else {
                    AuthNavigator.getInstance().openLogin(getActivity());
                }
            }

            @Override
            public void onClose() {
                activity.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because unbinder is only set after setupViews has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * setCurrentItem also fires onPageSelected below when the page actually changes. That repeats
     * this styling, but the swipe event is not sent for it.
     */
    @OnClick({R.id.tv_classification, R.id.tv_trend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_classification:
                // The flag is reset right after the call, so a later real swipe is counted again.
                fromTab = true;
                viewPager.setCurrentItem(0);
                fromTab = false;
                tvClassification.setTextColor(getResources().getColor(R.color.first_title));
                tvTrend.setTextColor(getResources().getColor(R.color.second_title));
                tvLineClassification.setVisibility(View.VISIBLE);
                tvLineTrend.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_trend:
                fromTab = true;
                viewPager.setCurrentItem(1);
                fromTab = false;
                tvTrend.setTextColor(getResources().getColor(R.color.first_title));
                tvClassification.setTextColor(getResources().getColor(R.color.second_title));
                tvLineTrend.setVisibility(View.VISIBLE);
                tvLineClassification.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void onBackClick(View v) {
        activity.finish();
    }

    @Override
    protected void initData() {
        // Builds new page instances each time this runs, and the adapter reads them from this
        // list. viewPager must already be bound for the calls below.
        fragments = new ArrayList<>();
        ReportClassificationFragment classificationFragment = new ReportClassificationFragment();
        ReportTrendFragment trendFragment = new ReportTrendFragment();
        fragments.add(classificationFragment);
        fragments.add(trendFragment);

        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        ReportPagerAdapter pagerAdapter = new ReportPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The same styling is applied for both swipes and tab clicks, and only the
                // tracking call depends on fromTab.
                switch (position) {
                    case 0:
                        //「左右滑动」切换分类报表
                        if (!fromTab) {
                            StatisticsHelper.trackEvent(75);
                        }
                        tvClassification.setTextColor(getResources().getColor(R.color.first_title));
                        tvTrend.setTextColor(getResources().getColor(R.color.second_title));
                        tvLineClassification.setVisibility(View.VISIBLE);
                        tvLineTrend.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        //「左右滑动」切换趋势报表
                        if (!fromTab) {
                            StatisticsHelper.trackEvent(71);
                        }
                        tvTrend.setTextColor(getResources().getColor(R.color.first_title));
                        tvClassification.setTextColor(getResources().getColor(R.color.second_title));
                        tvLineTrend.setVisibility(View.VISIBLE);
                        tvLineClassification.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Returns pages straight from the fragments list, so its count and order follow that list. If
     * the list is changed after setAdapter, the pager must be notified.
     */
    private class ReportPagerAdapter extends FragmentPagerAdapter {

        public ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }
}
