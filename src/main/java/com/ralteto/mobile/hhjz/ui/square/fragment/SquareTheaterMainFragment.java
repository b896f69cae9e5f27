/*
 * Hosts the theater sub-tabs of one top-level tab: a horizontal tab strip and a ViewPager with one
 * SquareTheaterFragment per sub-tab. initTabList builds the child fragments from tabOne's sub-tab
 * list and keeps the strip and pager in step both ways. Tab clicks move the pager, and page swipes
 * move the tab highlight and scroll the strip. The app bar, banner and publish button are shown or
 * hidden through overridable hooks that return false in this class. EventBus events reload the
 * banner and the user's round avatar.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.BackEvent;
import com.ralteto.mobile.hhjz.event.ExitEvent2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader;
import com.ralteto.mobile.hhjz.ui.home.widget.PublishPopupWindow;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareTheaterAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration;
import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SquareTheaterMainFragment extends BaseSquareFragment {

    private ViewPager viewPager;

    private SquareTheaterAdapter tabAdapter; // 标签列表

    /**
     * Backs the tab strip adapter; initData copies tabOne's sub-tabs into it, so the strip is
     * empty until then.
     */
    private List<SquareTabWrapper.TabTwo> tabTwos = new ArrayList<>();

    /**
     * Indexed the same way as tabTwos, so strip position n and pager page n refer to the same
     * sub-tab.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private PublishPopupWindow publishPopup;

    private Banner banner;


    private void initTabList(RecyclerView recyclerView){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        CommonDividerItemDecoration decoration = new CommonDividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.recommend_star_divider));
        recyclerView.addItemDecoration(decoration);
        tabAdapter = new SquareTheaterAdapter(tabTwos);
        recyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTabClick(adapter, view, position);
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes: selecting page 2 highlights tab 2 and
                // scrolls the strip so tab 2 is on screen.
                tabAdapter.setSelectedPosition(position);
                recyclerView.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One child fragment per sub-tab, each carrying tabOne's theme id and its own TabTwo.
        for(SquareTabWrapper.TabTwo tabTwo : tabOne.getTabTwoList()){
            fragments.add(createFragment(tabOne, tabTwo));
        }
        // This class always returns 1, so only one page on each side of the current page is kept
        // alive, whatever the page count.
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit(fragments.size()));
        // Uses the child fragment manager so the pages are tied to this fragment's lifecycle.
        RecommendFragmentAdapter adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * tab点击事件
     */
    private void onTabClick(BaseQuickAdapter adapter, View view, int position){
        // Sets the highlight directly as well as moving the pager; the page-change listener then
        // sets the same position again.
        tabAdapter.setSelectedPosition(position);
        viewPager.setCurrentItem(position);
    }

    public static SquareTheaterMainFragment newInstance(SquareTabWrapper.TabOne tabOne) {
        Bundle args = new Bundle();
        args.putSerializable("tab_one", tabOne);
        SquareTheaterMainFragment fragment = new SquareTheaterMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 轮播图加载
     */
    private void loadBanner() {
        // Called from setupViews and from the ExitEvent2 handler, so the banner view may not have
        // been looked up yet.
        if (banner == null) return;
        // In this class isAppBarVisible returns false, so loading stops here unless a subclass
        // overrides it.
        if (!isAppBarVisible()) return;
        boolean bannerVisible = banner.getVisibility() == View.VISIBLE;
        BannerLoader load = BannerLoader.Companion.create(banner, activity);

        // Tells the loader whether the banner is on screen before loading.
        if (bannerVisible) {
            load.onShown();
        } else {
            load.onHidden();
        }

        // The loader passes back its Disposable, which goes to addDisposable; null stands in for
        // Kotlin's Unit result.
        load.load(101, new Function1<Disposable, Unit>() {
            @Override
            public Unit invoke(Disposable disposable) {
                addDisposable(disposable);
                return null;
            }
        });
    }

    private void showPublishPopup(View view) {
        // The popup is created once and reused, so its listeners are attached only on the first
        // call.
        if (publishPopup == null) {
            publishPopup = new PublishPopupWindow(activity);
            publishPopup.setOnPublishClickListener(new PublishPopupWindow.OnPublishClickListener() {
                @Override
                public void onImageClick() {
                    PublishImageActivity.Companion.startNew(activity, "", true);
                }

                @Override
                public void onArticleClick() {
                    PublishArticleActivity.Companion.publishNewArticle(activity, "", true);
                }

                @Override
                public void onVideoClick() {
                    PublishVideoActivity.Companion.publishNewVideo(activity, "", true);
                }

            });
        }
        // Anchored at the top-left of the window with no offset.
        publishPopup.showAtLocation(view,
                Gravity.START | Gravity.TOP, 0, 0);
    }

    /**
     * 生成tab对应的fragment
     */
    public BaseFragment createFragment(SquareTabWrapper.TabOne tabOne, SquareTabWrapper.TabTwo tabTwo){
        // Only the theme id and sub-tab reach the child, which reads them on its first onVisible.
        return SquareTheaterFragment.newInstanceWithTheme(tabOne.theme_id, tabTwo);
    }

    /**
     * 是否显示顶部 AppBarLayout
     */
    protected boolean isAppBarVisible(){
        LogUtils.logDebug("SquareTheaterMainFragment", "isShowAppBarLayout:" +false);
        // Fixed at false here, which hides the app bar in setupViews and stops loadBanner;
        // subclasses may override it.
        return false;
    }

    protected boolean shouldShowBanner(){
        // Despite its name, its result decides whether the publish button is shown.
        return false;
    }

    protected int getOffscreenPageLimit(int pageCount){
        // pageCount is ignored in this class; subclasses can base the limit on it.
        return 1;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_sqaure_theater_main;
    }

    @Override
    protected void setupViews(View view) {
        // Registered before the views are set up; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        viewPager = view.findViewById(R.id.viewPager);
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar_layout);
        appBarLayout.setVisibility(isAppBarVisible() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.horizontalRecyclerView);
        // The pager must be looked up before initTabList, which attaches the page listener and the
        // page adapter to it.
        initTabList(recyclerView);
        banner = view.findViewById(R.id.banner);
        loadBanner();
        View publishView = view.findViewById(R.id.tv_publish);
        publishView.setOnClickListener((v)-> {
            showPublishPopup(v);
        });
        // With shouldShowBanner false here, the click listener is set but the publish button stays
        // hidden.
        publishView.setVisibility(shouldShowBanner() ? View.VISIBLE : View.GONE);
        // Loads the current user's head image as a circle into the avatar view;
        // userInfoChangedEvent repeats this when a BackEvent arrives.
        ImageLoaderManager.withFragment(this).asDrawable().setUrl(CurrentUser.getCurrentUser().headimage).circleCrop().into((ImageView) view.findViewById(R.id.img_avatar));
    }

    @Override
    protected void initData() {
        // Runs after setupViews, so tabAdapter exists; the strip is filled from the same sub-tab
        // list that built the pages.
        if(tabOne != null){
            tabTwos.clear();
            tabTwos.addAll(tabOne.getTabTwoList());
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the references to the child fragments before the base class tears the fragment
        // down.
        if(fragments != null){
            fragments.clear();
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void refreshBannerEvent(ExitEvent2 exitEvent) {
        // Reloads the banner with the same visibility and app-bar checks as the first load.
        loadBanner();
    }

    @Subscribe
    public void userInfoChangedEvent(BackEvent backEvent){
        // Looks up the avatar from rootView, so it depends on the view still being present when
        // the event arrives.
        ImageLoaderManager.withFragment(this).asDrawable().setUrl(CurrentUser.getCurrentUser().headimage).circleCrop().into((ImageView) rootView.findViewById(R.id.img_avatar));
    }
}
