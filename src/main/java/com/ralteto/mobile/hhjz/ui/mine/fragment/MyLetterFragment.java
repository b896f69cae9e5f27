/*
 * Hosts a tabbed letter list: a ViewPager of five SubLetterFragment pages, one per mail status,
 * with a MagicIndicator title strip above it. initData reads the delay flag and the starting tab
 * from the arguments, then builds the indicator and pages. setupViews must already have found the
 * pager and indicator views. Each page reports counts back through onCountsChanged, which rewrites
 * the tab titles and refreshes the navigator.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMailWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MailTab;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;

public class MyLetterFragment extends BaseFragment implements SubLetterFragment.CountListener {

    private ViewPager viewPager;
    private MagicIndicator indicator;
    private CommonNavigatorAdapter navigator;

    private boolean delayLoad = false;
    private int tabIndex = 0;

    /**
     * The array position is the pager position, while the first argument is the status handed to
     * SubLetterFragment; for example, position 1 shows status 3. onCountsChanged rewrites the text
     * of these shared objects by position.
     */
    private MailTab[] tabs = new MailTab[]{
            new MailTab(0, "全部"),
            new MailTab(3, "待收取"),
            new MailTab(1, "可收取"),
            new MailTab(2, "已收取"),
            new MailTab(5, "已过期")
    };

    /**
     * Zero gives an empty suffix, so the tab shows its bare label. A count of 12 gives "12",
     * appended with no separator.
     */
    private String formatCount(int count) {
        return count == 0 ? "" : String.valueOf(count);
    }

    private void onBackClick(View view) {
        // With more than one back-stack entry the fragment pops itself. When it is the only entry,
        // the host activity is finished instead of being left empty.
        if (getParentFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            requireActivity().finish();
        }
    }

    public static MyLetterFragment newInstance() {
        return newInstanceWithTab(false, 0);
    }

    public static MyLetterFragment newInstanceDelayed(boolean delay) {
        return newInstanceWithTab(delay, 0);
    }


    /**
     * Both other factories route here. delay is forwarded to every page, and tabIndex picks the
     * first page shown; it is ignored when outside 0 to 4.
     */
    public static MyLetterFragment newInstanceWithTab(boolean delay, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("delay", delay);
        bundle.putInt("tab_index", tabIndex);
        MyLetterFragment fragment = new MyLetterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdjustMode(true);
        // The adapter is kept in navigator before any page exists, so a count callback from a page
        // finds it already set.
        commonNavigator.setAdapter(navigator = new CommonNavigatorAdapter() {


            private void selectItem(int index, View v) {
                Log.d("MyLetterFragment", "index=" + index);
                viewPager.setCurrentItem(index);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#f5f6fa"));
                indicator.setRoundRadius(DensityUtil.dpToPxApp(18F));
                indicator.setHorizontalPadding(DensityUtil.dpToPxApp(16f));
                indicator.setVerticalPadding(DensityUtil.dpToPxApp(7f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                StyledTitleView titleView = new StyledTitleView(context);
                titleView.setNormalColor(Color.parseColor("#bcc1cc"));
                titleView.setSelectedColor(Color.parseColor("#262a33"));
                // Titles are read from tabs on each rebuild, which is how notifyDataSetChanged in
                // onCountsChanged picks up the new counts.
                titleView.setText(tabs[index].text);
                titleView.setSelectedTextBold(true);
                titleView.setNormalTextBold(false);
                titleView.setTextSize(12f);
                titleView.setOnClickListener(v -> selectItem(index, v));
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Links pager scrolling and selection to the indicator so the highlighted title follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);

        List<BaseFragment> fragments = new ArrayList<>();
        for (MailTab tab : tabs) {
            // Each page gets its tab's status code and the shared delay flag, and reports its
            // counts to this fragment.
            SubLetterFragment f = SubLetterFragment.newInstance(tab.status, delayLoad);
            f.setCountListener(this);
            fragments.add(f);
        }
        RecommendFragmentAdapter adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // The starting tab is applied only after the adapter is set. An out-of-range index leaves
        // the pager on its first page.
        if (tabIndex >= 0 && tabIndex < tabs.length) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onCountsChanged(DDPostMailWrapper.Count count) {
        LogUtils.logDebug("MyLetterFragment", "onCount：" + String.valueOf(count));
        if (isDetached() || count == null) return;
        tabs[0].text = "全部" + formatCount(count.all);
        // Position 1 takes take and position 2 takes waitSign, matching the order of the tabs
        // array rather than the status codes.
        tabs[1].text = "待收取" + formatCount(count.take);
        tabs[2].text = "可收取" + formatCount(count.waitSign);
        tabs[3].text = "已收取" + formatCount(count.signed);
        tabs[4].text = "已过期" + formatCount(count.back);
        navigator.notifyDataSetChanged();
    }

    @Override
    protected void setupViews(View rootContainerView) {
        viewPager = rootContainerView.findViewById(R.id.vp_pager);
        indicator = rootContainerView.findViewById(R.id.indicator);
        // A limit of 5 covers the four other pages, so no page is destroyed when swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(5);
        setTitle("我的信件");
        setSaveVisible(false);
        setBackClickListener(v -> onBackClick(v));
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Without arguments the defaults stay: no delay and the first tab.
            delayLoad = getArguments().getBoolean("delay");
            tabIndex = getArguments().getInt("tab_index");
        }
        setupIndicator();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_my_letter;
    }
}
