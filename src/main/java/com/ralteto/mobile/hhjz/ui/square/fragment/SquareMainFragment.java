/*
 * Hosts the square's main screen, which switches between a teen-mode content fragment and a tabbed
 * pager depending on the current user's teen flag and on EventBus events. In normal mode
 * SquareMainVm supplies the tab list; each non-null list is copied into `tabs` and turned into an
 * indicator navigator and one child page per tab. FriendCircleVM's count is forwarded to other
 * components as a SquareTabsEvent. Network events retry loading tabs when connectivity comes back
 * and no tabs have arrived yet. The views found in setupViews are used by both mode switches and
 * by setupTabs.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.CountEvent2;
import com.ralteto.mobile.hhjz.event.DeleteEvent2;
import com.ralteto.mobile.hhjz.event.ResetEvent;
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder;
import com.ralteto.mobile.hhjz.event.SquareTabsEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.ui.square.vm.FriendCircleVM;
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthCloseActivity;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareMainFragment extends BaseFragment {

    private ViewPager viewPager;
    private MagicIndicator indicator;
    private View teenModeView;
    private View unTeenModeView;
    private TeenModeSquareTabFragment teenTabFragment;


    private SquareMainVm squareMainVm;
    private FriendCircleVM friendCircleVm;

    /**
     * Last known connectivity; it starts true and is refreshed in onResume, and netChangedEvent
     * uses it to detect an offline-to-online change.
     */
    private boolean networkConnected = true;

    /**
     * Copy of the last non-null tab list; netChangedEvent checks whether it is empty to decide
     * whether tabs still need loading.
     */
    private List<SquareTabWrapper.TabOne> tabs = new ArrayList<>();

    /**
     * Kept so the next setupTabs call can remove it; without that, each reload would stack another
     * listener and the page-1 tracking event would fire several times per selection.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Builds a new navigator and a new adapter each time tabs are emitted. Each call also replaces
     * the page-change listener added by the previous call.
     */
    private void setupTabs(List<SquareTabWrapper.TabOne> tabs) {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.8f);
        // Adjust mode is off, so titles keep the fixed 85dp width set below and the strip scrolls
        // when they overflow.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // This reads the list passed to setupTabs, which shadows the `tabs` field, not the
                // field itself.
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp2px(4f));
                indicator.setLineWidth(DensityUtils.dp2px(29f));
                indicator.setRoundRadius(DensityUtils.dp2px(2f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffaf16"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                StyledTitleView simplePagerTitleView = new StyledTitleView(context);
                // Each title gets a fixed width instead of wrapping its text.
                simplePagerTitleView.setWidth(DensityUtils.dp2px(85f));
                simplePagerTitleView.setNormalColor(Color.parseColor("#9196a1"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#262a33"));
                simplePagerTitleView.setSelectedTextBold(true);
                simplePagerTitleView.setNormalTextBold(false);
                simplePagerTitleView.setText(tabs.get(index).theme_name);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so a tap selects the page in the same
                        // position as the tab.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, viewPager);

        List<BaseFragment> fragments = new ArrayList<>();

        // Exactly one page is added per tab, in tab order, so tab i and page i always correspond.
        // The four type checks run in order, and any tab matching none of them gets a normal tab
        // page.
        for (SquareTabWrapper.TabOne tab : tabs) {
            if (tab.isTrends()) {
                fragments.add(FriendLatestTrends.Companion.newInstance());
            } else if (tab.isInterestGroup()) {
                fragments.add(MyInterestGroupFragment.newInstance());
            } else if (tab.isFollow()) {
                fragments.add(MyFollowListFragment.newInstance());
            } else if (tab.isTheater()) {
                fragments.add(SquareTheaterMainFragment.newInstance(tab));
            } else {
                fragments.add(SquareNormalTabMainFragment.Companion.newInstance(tab));
            }
        }

        RecommendFragmentAdapter adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Keeps every page alive, e.g. 5 tabs give a limit of 4. With one or zero tabs the value
        // is 0 or -1, which ViewPager replaces with its default of 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracking fires for whichever tab sits at index 1, not for a particular tab type.
                if (position == 1) {
                    StatisticsHelper.trackEvent(557);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    private void onBackClick(View v) {
        // With more than one entry in the parent back stack this fragment is popped; otherwise it
        // is the last screen and the host activity is finished.
        if (getParentFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            requireActivity().finish();
        }
    }

    private void onCloseYouthClick(View v) {
        //打开关闭青少年模式界面
        startActivity(new Intent(activity, YouthCloseActivity.class));
    }

    private void showTeenMode() {
        //隐藏掉普通模式，显示掉青少年模式
        unTeenModeView.setVisibility(View.GONE);
        teenModeView.setVisibility(View.VISIBLE);
        // The teenTabFragment instance created once in initData is loaded into contentView each
        // time teen mode is shown.
        loadRootFragment(R.id.contentView, teenTabFragment);
    }

    private void showNormalMode() {
        //恢复显示普通模式
        teenModeView.setVisibility(View.GONE);
        unTeenModeView.setVisibility(View.VISIBLE);
        // Each switch back to normal mode reloads the tabs and requests the count again; the tab
        // reload rebuilds the pager through the getTabs observer.
        squareMainVm.loadSquareTabs();
        friendCircleVm.requestCount("101");
    }

    public static SquareMainFragment newInstance() {

        Bundle args = new Bundle();

        SquareMainFragment fragment = new SquareMainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void observeViewModels() {
        friendCircleVm.getCountData().observe(this, (count) -> {
            // The count is not shown here; it is rebroadcast for other components to display.
            EventBusHelper.postEvent(new SquareTabsEvent(count));
        });

        squareMainVm.getTabs().observe(this, new Observer<List<SquareTabWrapper.TabOne>>() {
            @Override
            public void onChanged(List<SquareTabWrapper.TabOne> tabs) {
                if (tabs != null) {
                    // The field copy is made before the pager is rebuilt; netChangedEvent depends
                    // on it being non-empty once tabs have loaded.
                    SquareMainFragment.this.tabs.clear();
                    SquareMainFragment.this.tabs.addAll(tabs);
                    setupTabs(tabs);
                }
            }
        });

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The status bar style is reapplied every time this fragment becomes visible.
        StatusBarUtils.apply(activity);
    }

    @Subscribe
    public void closeYouthEvent(ResetEvent event) {
        showNormalMode();
    }


    @Override
    protected void setupViews(View mView) {
        EventBusHelper.registerIfNotRegistered(this);
        viewPager = mView.findViewById(R.id.viewPager);
        indicator = mView.findViewById(R.id.magic_indicator);
        teenModeView = mView.findViewById(R.id.teenModeView);
        unTeenModeView = mView.findViewById(R.id.unTeenModeView);

        mView.findViewById(R.id.ivBack).setOnClickListener(v -> {
            onBackClick(v);
        });
        mView.findViewById(R.id.tv_close_youth).setOnClickListener(v -> {
            onCloseYouthClick(v);
        });
        // Top padding equal to the status bar height pushes the content below the status bar.
        mView.findViewById(io.rong.imkit.R.id.rootView).setPadding(0, DensityUtils.getStatusBarHeight(activity), 0, 0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChangedEvent(CountEvent2 countEvent2) {
        // Example: flag false, event reports available: tabs are loaded only if none have arrived,
        // and the flag becomes true. If the flag is already true, an available event does nothing.
        // An unavailable event always sets the flag false.
        if (NetworkUtils.isAvailable(countEvent2.count) && !networkConnected) {
            if (tabs.size() == 0) {
                squareMainVm.loadSquareTabs();
            }
            networkConnected = true;
        } else if (!NetworkUtils.isAvailable(countEvent2.count)) {
            networkConnected = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the flag on each resume, so a network change that happened while paused does not
        // count as a transition.
        networkConnected = NetworkUtils.isNetworkAvailable();
    }

    @Subscribe
    public void openedYouthEvent(DeleteEvent2 event) {
        showTeenMode();
    }

    @Subscribe
    public void publishSuccessEvent(SquareSelectionHolder event) {
        // After a successful publish the pager jumps back to the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        squareMainVm = new ViewModelProvider(this).get(SquareMainVm.class);
        friendCircleVm = new ViewModelProvider(this).get(FriendCircleVM.class);
        // Created before the mode is chosen because showTeenMode loads this instance.
        teenTabFragment = TeenModeSquareTabFragment.newInstance();
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            showTeenMode();
        } else {
            showNormalMode();
        }
        // Observers are attached after the mode switch has started loading; LiveData still
        // delivers the latest value once they are active.
        observeViewModels();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_square_main;
    }

}
