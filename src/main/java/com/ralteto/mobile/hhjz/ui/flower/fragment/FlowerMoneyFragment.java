/*
 * Drives a screen that shows the user's money figures, an ad banner, a grid of shopping apps and a
 * grid of activities, all filled by the presenter through the show callbacks. setupViews finds the
 * views and sizes the grids and banner from the screen width. It then binds the banner and both
 * adapters to the ads, shopApps and activities lists, and later updates refill those same lists in
 * place and notify, so the adapters see the new data. initData asks for grail and ad data, and
 * each time the page becomes visible the data is reloaded if the user is logged in. Banner
 * auto-play follows onStart, onStop and the visibility callbacks, and a ChatLogListEvent received
 * on the main thread resets the figures and the cached grail in preferences.
 */
package com.ralteto.mobile.hhjz.ui.flower.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ChatLogListEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.flower.activity.SearchActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.X5JingDongWebActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.X5TaoBaoWebActivity;
import com.ralteto.mobile.hhjz.ui.flower.adapter.ActivityAdapter;
import com.ralteto.mobile.hhjz.ui.flower.adapter.ShoppingAppAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.GrailBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper;
import com.ralteto.mobile.hhjz.ui.flower.contract.FlowerMoneyContract;
import com.ralteto.mobile.hhjz.ui.flower.dialog.FlowerUpdateTipDialog;
import com.ralteto.mobile.hhjz.ui.flower.presenter.FlowerMoneyPresenter;
import com.ralteto.mobile.hhjz.ui.flower.widget.GridViewOfScrollView;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowerMoneyFragment extends MvpBaseFragment<FlowerMoneyContract.IPresenter>
        implements FlowerMoneyContract.FlowerMoneyView {

    private RelativeLayout titleLayout;
    private ScrollView scrollView;
    private TextView availableMoneyView, annualIncomeView, todayIncomeView, totalMoneyView;
    private TextView spendMonthView, spendMoneyView, spendCountView, searchView;
    private Banner banner;
    private GridViewOfScrollView shoppingGrid, activityGrid;
    private ShoppingAppAdapter shoppingAdapter;
    private ActivityAdapter activityAdapter;
    private FlowerUpdateTipDialog updateTipDialog;

    /**
     * Backs the banner. The same instance is handed to banner.setImages, so it is refilled in
     * place and never reassigned.
     */
    private List<AdActivityWrapper.AdBean> ads = new ArrayList<>();
    /**
     * Shared with ShoppingAppAdapter and read by the grid click listener, so grid positions index
     * this list.
     */
    private List<ShoppingAppWrapper.ShopApp> shopApps = new ArrayList<>();
    /**
     * Shared with ActivityAdapter and read by the activity click listener, so grid positions index
     * this list.
     */
    private List<AdActivityWrapper.ActivityBean> activities = new ArrayList<>();
    /**
     * Last GrailBean delivered to showGrail. It is null until then, and while it is null the
     * withdrawal button does nothing.
     */
    private GrailBean grailBean;
    /**
     * Current search hint. showAdActivities replaces it with whatever search_placeholder arrives,
     * even when that value is empty.
     */
    private String searchPlaceholder = "搜索/粘贴宝贝名称，领优惠券赚返利";

    /**
     * Requests grail and ad data whatever the login state, then sets the available-money text. A
     * logged-in user gets empty text until showGrail fills it, and anyone else gets the
     * not-logged-in label.
     */
    private void updateLoginState() {
        presenter.loadGrail();
        presenter.loadAds();
        if (CurrentUser.isLoggedIn()) {
            availableMoneyView.setText("");
        } else {
            availableMoneyView.setText("未登录");
        }
    }

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments.
     */
    public static FlowerMoneyFragment newInstance() {
        Bundle args = new Bundle();
        FlowerMoneyFragment fragment = new FlowerMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FlowerMoneyContract.IPresenter createPresenter() {
        return new FlowerMoneyPresenter();
    }

    /**
     * Runs each time the fragment becomes the visible page. It resumes banner auto-play, reloads
     * data through the presenter only for a logged-in user, and records event 25. It writes to
     * availableMoneyView directly, so setupViews must already have run.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (banner != null) {
            banner.startAutoPlay();
        }
        if (CurrentUser.isLoggedIn()) {
            presenter.loadData();
        } else {
            availableMoneyView.setText("未登录");
        }

        StatisticsHelper.trackEvent(25);
        LogUtils.logDebug("FlowerMoneyFragment", "onSupportVisible");
    }

    @Override
    protected void setupViews(View view) {
        // Subscribes handlerLogoutEvent to the event bus; onDestroy removes the registration.
        EventBusHelper.registerIfNotRegistered(this);
        titleLayout = view.findViewById(R.id.rl_title);
        scrollView = view.findViewById(R.id.flower_scroll);
        availableMoneyView = view.findViewById(R.id.tv_available_money);
        annualIncomeView = view.findViewById(R.id.tv_annual_income);
        todayIncomeView = view.findViewById(R.id.tv_today_income);
        totalMoneyView = view.findViewById(R.id.tv_total_money);
        spendMonthView = view.findViewById(R.id.tv_spend_money_month);
        spendMoneyView = view.findViewById(R.id.tv_spend_money);
        spendCountView = view.findViewById(R.id.tv_spend_count);
        searchView = view.findViewById(R.id.tv_search);

        banner = view.findViewById(R.id.banner);
        shoppingGrid = view.findViewById(R.id.gridView_shopping);
        activityGrid = view.findViewById(R.id.gridView_activity);

        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // Pushes the title bar down by the status bar height so it sits below the status bar
        // instead of under it.
        int marginTop = DensityUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = marginTop;
        titleLayout.setLayoutParams(params);

        // Splits the width left after the side padding and the fixed item widths into three gaps.
        // For example, on a 1080 px screen where 34 dp is 102 px and 188 dp is 564 px, each gap is
        // (1080 - 102 - 564) / 3 = 138 px. A screen narrower than those fixed widths gives a
        // negative spacing.
        int horizontalSpaces = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(34) - DensityUtils.dp2px(62 + 62 + 64)) / 3;
        shoppingGrid.setHorizontalSpacing(horizontalSpaces);
        // Halves the width beyond 360 dp into two gaps, so a screen exactly 360 dp wide gets a
        // spacing of 0.
        int activityHorizontalSpaces = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(360)) / 2;
        activityGrid.setHorizontalSpacing(activityHorizontalSpaces);

        // The height is replaced on the next line.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Banner height is a quarter of the width minus 30 dp. For example, (1080 - 90) / 4 gives
        // 247 px after integer division.
        lp.height = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(30)) / 4;
        banner.setLayoutParams(lp);

        // Supplies the banner page views. Each page gets an ImageView padded 18 dp on both sides,
        // and its image comes from the AdBean for that page.
        banner.setImageLoader(new ImageLoader() {
            private static final long serialVersionUID = -8023954958211739696L;
            @Override
            public ImageView createImageView(Context context) {
                ImageView imageView = new ImageView(context);
                imageView.setPadding(DensityUtils.dp2px(18), 0, DensityUtils.dp2px(18), 0);
                return imageView;
            }

            @Override
            public void displayImage(Context context, Object path, final ImageView imageView) {
                // Banner items come from the ads list, so each path is an AdBean; any other type
                // would throw ClassCastException.
                AdActivityWrapper.AdBean adBean = (AdActivityWrapper.AdBean) path;
                // Shows ad_default while loading and on failure. The loaded drawable is set only
                // when onResourceReady fires.
                ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(adBean.image_url))
                        .setPlaceholderResId(R.drawable.ad_default)
                        .setErrorResId(R.drawable.ad_default)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                imageView.setImageDrawable(resource);
                            }
                        });
            }

        });
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // Binds the banner to the shared ads list, which is empty at this point, and starts it.
        // showAdActivities sets it again once ads arrive.
        banner.setImages(ads);
        banner.start();

        shoppingAdapter = new ShoppingAppAdapter(activity, shopApps);
        shoppingGrid.setAdapter(shoppingAdapter);

        activityAdapter = new ActivityAdapter(activity, activities);
        activityGrid.setAdapter(activityAdapter);
        // An activity click records an event for three known titles, then opens the item's link
        // through NativePageRouter with no action. A null entry does nothing.
        activityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdActivityWrapper.ActivityBean activityBean = activities.get(position);
                if (activityBean == null) {
                    return;
                }
                if ("0元购".equals(activityBean.title)) {
                    StatisticsHelper.trackEvent(48);
                } else if ("邀请好友".equals(activityBean.title)) {
                    StatisticsHelper.trackEvent(49);
                } else if ("悬赏".equals(activityBean.title)) {
                    StatisticsHelper.trackEvent(50);
                }
                Bundle bundle = new Bundle();
                bundle.putString(BrowserActivity.URL_KEY, activityBean.link);
                NativePageRouter.openPage(activity, null, bundle);
            }
        });
        // Banner positions index the ads list. After event 42 is recorded, an ad without dd_target
        // opens nothing; the blank placeholder that showAdActivities adds is one such ad.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                StatisticsHelper.trackEvent(42);
                AdActivityWrapper.AdBean adBean = ads.get(position);
                if (adBean != null && !TextUtils.isEmpty(adBean.dd_target)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(BrowserActivity.URL_KEY, adBean.dd_target);
                    NativePageRouter.openPage(getActivity(), adBean.dd_action, bundle);

                }
            }
        });
        // Shopping apps need login. A logged-out user is sent to login instead, and a logged-in
        // click is routed by openShopApp.
        shoppingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(activity);
                    return;
                }
                ShoppingAppWrapper.ShopApp shopApp = shopApps.get(position);
                if (shopApp == null) {
                    return;
                }
                openShopApp(shopApp);
            }
        });

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Records event 40, then needs both login and a grail from showGrail before it opens the
        // grail's withdraw_button_link in BrowserActivity.
        findView(R.id.tv_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(40);
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(activity);
                    return;
                }
                if (grailBean == null) {
                    return;
                }
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_KEY, grailBean.withdraw_button_link);
                startActivity(intent);
            }
        });

        // throttleFirst lets only the first click in each 500 ms window through, so a quick double
        // tap opens the screen once. Unlike the other entries, this one does not check login.
        RxView.clicks(view.findViewById(R.id.view_spend)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        StatisticsHelper.trackEvent(41);
                        AuthNavigator.getInstance().openScreen(activity);
                    }
                });
        // Search needs login and starts SearchActivity with an empty keyword.
        findView(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(47);
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(activity);
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });

    }

    /**
     * Resets the figure views to fixed defaults and stores a zeroed GrailBean as JSON under the
     * key grail in the flower preferences. The GrailBean built here is a local, so the grailBean
     * field keeps whatever showGrail last set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerLogoutEvent(ChatLogListEvent event) {
        availableMoneyView.setText("未登录");
        annualIncomeView.setText("12.77%");
        todayIncomeView.setText("0.00");
        totalMoneyView.setText("0.00");
        spendMoneyView.setText("0.00");
        spendCountView.setText("0");

        GrailBean grailBean = new GrailBean();
        grailBean.month_forecast_income = "0.00";
        grailBean.all_income = "0.00";
        grailBean.available_amount = 0;
        grailBean.spend_amount = 0;
        grailBean.spent_count = 0;

        SpUtils.getByName("flower").putString("grail", JsonUtils.toJson(grailBean));
    }

    /**
     * Pairs with the registration in setupViews so the event bus stops delivering to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Banner auto-play follows both the start and stop lifecycle and the visibility callbacks. The
     * null checks cover calls made before setupViews has found the banner.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Routes by the app's nick. tb and jhs open X5TaoBaoWebActivity and jd opens
     * X5JingDongWebActivity, each with the link under the url extra. Every other nick goes to
     * NativePageRouter with no action, and pdd and wph differ only in which event they record.
     */
    private void openShopApp(ShoppingAppWrapper.ShopApp shopApp) {
        if (("tb".equals(shopApp.nick) || "jhs".equals(shopApp.nick))) {
            StatisticsHelper.trackEvent(43);
            Intent intent = new Intent(this.getActivity(), X5TaoBaoWebActivity.class);
            intent.putExtra("url", shopApp.link);
            startActivity(intent);
        } else if ("jd".equals(shopApp.nick)) {
            StatisticsHelper.trackEvent(44);
            Intent intent = new Intent(this.getActivity(), X5JingDongWebActivity.class);
            intent.putExtra("url", shopApp.link);
            startActivity(intent);
        } else {
            if ("pdd".equals(shopApp.nick)) {
                StatisticsHelper.trackEvent(45);
            } else if ("wph".equals(shopApp.nick)) {
                StatisticsHelper.trackEvent(46);
            }
            Bundle bundle = new Bundle();
            bundle.putString(BrowserActivity.URL_KEY, shopApp.link);
            NativePageRouter.openPage(activity, null, bundle);
        }
    }

    /**
     * A null wrapper changes nothing. Otherwise the search hint comes from search_placeholder,
     * with the built-in text used when that is empty. Banner and activity lists are refreshed only
     * when ads is non-null. An empty ads list is replaced by one blank AdBean so the banner still
     * has a page, and a null activity list leaves the grid empty.
     */
    @Override
    public void showAdActivities(AdActivityWrapper adActivityWrapper) {
        if (adActivityWrapper != null) {
            LogUtils.logDebug("FlowerMoneyFragment", adActivityWrapper.search_text);
            searchPlaceholder = adActivityWrapper.search_placeholder;
            if (!TextUtils.isEmpty(searchPlaceholder)) {
                searchView.setText(searchPlaceholder);
            } else {
                searchView.setText("搜索/粘贴宝贝名称，领优惠券赚返利");
            }
        }
        if (adActivityWrapper != null && adActivityWrapper.ads != null) {
            if (adActivityWrapper.ads.size() > 0) {
                ads.clear();
                ads.addAll(adActivityWrapper.ads);
            } else {
                ads.clear();
                ads.add(new AdActivityWrapper.AdBean());
            }
            // Both setImages and start are called so the banner rebuilds its pages from the
            // refilled list.
            banner.setImages(ads);
            banner.start();
            activities.clear();
            if (adActivityWrapper.activity != null) {
                activities.addAll(adActivityWrapper.activity);
            }
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shopping list only when the wrapper and its coos are both non-null; otherwise
     * the previous apps stay on screen.
     */
    @Override
    public void showShoppingApps(ShoppingAppWrapper shoppingAppWrapper) {
        if (shoppingAppWrapper != null && shoppingAppWrapper.coos != null) {
            shopApps.clear();
            shopApps.addAll(shoppingAppWrapper.coos);
            shoppingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores a null grail. Otherwise it stores the grail for the withdrawal button, formats the
     * figures, and shows the upgrade dialog when rebate_upgrade is 1.
     */
    @Override
    public void showGrail(final GrailBean grail) {
        if (grail == null) {
            return;
        }
        grailBean = grail;
        // The views are set in order inside one try. A value that fails to convert, such as a null
        // or non-numeric all_income, stops the rest: earlier views show the new values and later
        // ones keep their old text.
        try {
            availableMoneyView.setText(NumberUtils.format(Double.valueOf(grail.available_amount)));
            todayIncomeView.setText(NumberUtils.formatWithDefault(Double.valueOf(grail.unsettled_income), "0.00"));
            totalMoneyView.setText(NumberUtils.formatWithDefault(Double.valueOf(grail.all_income), "0.00"));
            spendMoneyView.setText(NumberUtils.format(Double.valueOf(grail.spend_amount)));
            // The cast drops any fraction, so 3.0 shows as 3.
            spendCountView.setText(String.valueOf((int) grail.spent_count));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 弹出升级提示框
        if (grail.rebate_upgrade == 1) {
            // The dialog and its listener are built only once. The listener keeps the grail from
            // that first call, so confirming opens that grail's rebate_rule even after later
            // updates.
            if (updateTipDialog == null) {
                updateTipDialog = new FlowerUpdateTipDialog();
                updateTipDialog.setListener(new FlowerUpdateTipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        bundle.putString(BrowserActivity.URL_KEY, grail.rebate_rule);
                        NativePageRouter.openPage(activity, null, bundle);
                    }
                });
            }
            // Shown again for every grail with rebate_upgrade 1, reusing the same dialog under the
            // tag flowerTips.
            updateTipDialog.show(getFragmentManager(), "flowerTips");
        }
    }

    /**
     * Stops auto-play while the page is hidden; onSupportVisible starts it again.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected void initData() {
        updateLoginState();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_flower_money;
    }
}
