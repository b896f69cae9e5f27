/*
 * Hosts the training home screen: a collapsing app bar with a banner and three counters, a
 * swipe-to-refresh wrapper, a train button, and two tabs that switch between a record fragment and
 * an emoticon fragment sharing one container. setupViews builds the views, the fragments and the
 * tab indicator in that order. initData then picks the starting tab, registers for events and asks
 * the presenter for data, which comes back through showRecordCount and onReviewStarLoaded. The
 * counts response also sets allowGuide and noticeMsg, which decide what the train button opens.
 * Pull-to-refresh is enabled only while the app bar is fully expanded, and a refresh broadcasts
 * RefreshAllEvent so subscribed lists reload too.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.HideEvent;
import com.ralteto.mobile.hhjz.event.IntHolder;
import com.ralteto.mobile.hhjz.event.RefreshAllEvent;
import com.ralteto.mobile.hhjz.event.StatusFlagsEvent;
import com.ralteto.mobile.hhjz.event.TokenEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.ui.square.widget.VpSwipeRefreshLayout;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.contact.utils.VipStatusVerifyUtil;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonTagIndexFragment;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.RefreshClass;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainDaoDaoNewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainMainContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainWayDialog;
import com.ralteto.mobile.hhjz.ui.train.presenter.TrainMainPresenter;
import com.ralteto.mobile.hhjz.utils.FontUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainMainFragment extends MvpBaseFragment<TrainMainPresenter> implements TrainMainContract.View2, AppBarLayout.OnOffsetChangedListener {

    private ImageView bannerView; // 顶部banner
    private TextView auditPassCountView, checkedCountView, heartBeatCountView; // 计数文本
    private TrainWayDialog wayDialog;
    private VpSwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Receives the absolute collapse distance of the app bar from onOffsetChanged.
     */
    private OffsetListener offsetListener;
    /**
     * Kept as a number so handlerDeleteTrainRecordEvent can lower the shown count without a
     * reload.
     */
    private int auditPassCount; //已通过的语料
    private BaseFragment recordFragment;
    /**
     * Drives the indicator's selected tab without a ViewPager. It is created in initFragments, and
     * initMagicIndicator and initData both depend on it.
     */
    private FragmentContainerHelper indicatorHelper;
    private BaseFragment emoticonFragment;

    public interface OffsetListener {
        void onOffset(int offset);
    }

    @Override
    public TrainMainPresenter createPresenter() {
        return new TrainMainPresenter();
    }

    /**
     * Optional; onOffsetChanged checks it for null before each call.
     */
    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public void showNoReviewBanner() {
        bannerView.setImageResource(R.drawable.train_banner_without_review);
    }

    /**
     * Starting tab from the arguments: 0 selects the record tab, and any other value selects the
     * emoticon tab.
     */
    private int index;

    /**
     * Message shown by onTrainClick when allowGuide is false.
     */
    private String noticeMsg;

    @Override
    public void showRecordCount(TrainRecordCountEntity wrapper) {
        // Ends the spinner started by a pull-to-refresh, since this response is the one that
        // refresh asked for.
        refreshLayout.setRefreshing(false);
        // Appending an empty string makes a text value; setText with a bare int would treat the
        // number as a resource id.
        auditPassCountView.setText(wrapper.getAll() + "");
        checkedCountView.setText(wrapper.getChecked() + "");
        heartBeatCountView.setText(wrapper.getLike_all_count() + "");
        auditPassCount = wrapper.getAll();
        // Only a value of 1 allows the train way dialog. Any other value makes the train button
        // show noticeMsg.
        allowGuide = wrapper.getAllow_guide() == 1;
        noticeMsg = wrapper.getNotice_msg();
    }

    @Override
    public void onReviewStarLoaded(ReviewStarWrapper wrapper) {
        // The local count of the current user's stars is combined with the pending and guard
        // friend lists from the response.
        int myFriendCount = (int) HelperRegistry.getUStarRepository().countUserStars(CurrentUser.getUserId());
        int applyingFriendCount = wrapper.reviewStar.pendingFriends.size();
        int guardFriendCount = wrapper.reviewStar.guardFriends.size();
        // The banner without review shows only when all three counts are zero; one pending friend
        // is enough to switch to the default banner.
        if (myFriendCount == 0 && applyingFriendCount == 0 && guardFriendCount == 0) {
            bannerView.setImageResource(R.drawable.train_banner_without_review);
        }else{
            bannerView.setImageResource(R.drawable.train_record_banner_default);
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of 0 opens the record tab.
            index = bundle.getInt("intent_index", 0);
        }
        if (index == 0) {
            showHideFragment(recordFragment);
        } else {
            showHideFragment(emoticonFragment);
        }
        // Keeps the indicator in step with the fragment shown above, because switching fragments
        // does not move it.
        indicatorHelper.handlePageSelected(index);
        // Registered here and unregistered in onDestroy.
        EventBusHelper.registerIfNotRegistered(this);
        // release is called before loadMainData here; the refresh listener calls them in the
        // opposite order.
        presenter.release();
        presenter.loadMainData();
    }


    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void setupViews(View v) {
        // Order matters: initToolbar binds the counter views the presenter callbacks write to, and
        // initMagicIndicator uses the indicatorHelper that initFragments creates.
        initRefresh(v);
        initToolbar(v);
        initFragments();
        initMagicIndicator(v);
        v.findViewById(R.id.btn_train).setOnClickListener(view -> onTrainClick(view));
        appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        // Removed again in onDestroy.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddRecordEvent(IntHolder event) {
        presenter.release();
        indicatorHelper.handlePageSelected(0);
        showHideFragment(recordFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCancelSignatureEvent(TokenEvent event) {
        presenter.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCancelSignatureEvent(HideEvent event) {
        presenter.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteTrainRecordEvent(StatusFlagsEvent event) {
        if(!event.enabled) {
            auditPassCount -- ;
            auditPassCountView.setText("" + auditPassCount);
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_train_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and relies on setupViews having set appBarLayout.
        appBarLayout.removeOnOffsetChangedListener(this);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        LogUtils.logError("TAG", "verticalOff = " + verticalOffset);
        // An offset of 0 means the app bar is fully expanded, and the value grows more negative as
        // it collapses. At -150 refresh is disabled and the listener gets 150, so a pull gesture
        // cannot start a refresh mid-scroll.
        if (verticalOffset == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
        if (offsetListener != null) {
            offsetListener.onOffset(Math.abs(verticalOffset));
        }
    }

    private void initToolbar(View rootView) {
        Toolbar toolBarTB = rootView.findViewById(R.id.toolbar);
        //状态栏高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBarTB.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The toolbar height includes the status bar height, so its content sits below the status
        // bar. The cast requires its parent to be a FrameLayout.
        layoutParams.height = (int) (getResources().getDimension(R.dimen.title_height) + StatusBarUtils.getStatusBarHeight(activity));
        toolBarTB.setLayoutParams(layoutParams);

        bannerView = rootView.findViewById(R.id.iv_banner);
        auditPassCountView = rootView.findViewById(R.id.tv_audit_pass_count);
        checkedCountView = rootView.findViewById(R.id.tv_checked);
        heartBeatCountView = rootView.findViewById(R.id.tv_heart_beat);
        Typeface mTypeface = FontUtil.getDaodaoBoldTypeface();
        auditPassCountView.setTypeface(mTypeface);
        checkedCountView.setTypeface(mTypeface);
        heartBeatCountView.setTypeface(mTypeface);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layout.width = ScreenUtil.queryScreenWidth();
        // The banner takes the full screen width at a 2.7:1 ratio; a 1080-pixel screen gives a
        // height of 400.
        layout.height = (int) (layout.width / 2.7f);
        // FIT_XY stretches the image to exactly that box.
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerView.setLayoutParams(layout);
    }

    private void initRefresh(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.normal_yellow);
        refreshLayout.setRefreshing(false);
        refreshLayout.setProgressViewOffset(true, 0, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter reloads the counts, whose callback stops the spinner.
                // RefreshAllEvent makes TrainExclusiveFragment reload page 1 when its view exists,
                // and RefreshClass goes to any other subscriber.
                presenter.loadMainData();
                presenter.release();
                EventBusHelper.postEvent(new RefreshAllEvent());
                EventBusHelper.postEvent(new RefreshClass());
            }
        });
    }

    /**
     * True until the first counts response arrives, so the train button opens the way dialog
     * before then.
     */
    private boolean allowGuide = true;

    private void onTrainClick(View view) {
        // The friend check comes first, so users with no stars see this tip whatever allowGuide
        // holds.
        if(HelperRegistry.getUStarRepository().countUserStars(CurrentUser.getUserId()) == 0) {
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("你没有好友无法调教哦，快去添加好友吧");
            tipDialog.setPositiveText("好的", true);
            tipDialog.setNegativeText("", false);
            tipDialog.show(getChildFragmentManager(), "isAllowTrain");
            return;
        }
        if (allowGuide) {
            StatisticsHelper.trackEvent(96);
            // The dialog and its listener are created once and reused on later clicks.
            if (wayDialog == null) {
                wayDialog = new TrainWayDialog();
                wayDialog.setListener(new TrainWayDialog.WayChooseListener() {
                    @Override
                    public void onExclusiveSelected() {
                        // 专属调教
                        StatisticsHelper.trackEvent(530);
                        // Exclusive training opens the trainer only for VIPs; other users are
                        // routed to the exclusive reply service page.
                        if (VipStatusVerifyUtil.INSTANCE.isVip()) {
                            Intent intent = new Intent(getActivity(), TrainDaoDaoNewActivity.class);
                            intent.putExtra("isJustTrain", true);
                            intent.putExtra("is_exclusive", true);
                            intent.putExtra("target_type", 2);
                            intent.putExtra("show_mask", true);
                            startActivity(intent);
                        } else {
                            ExclusiveReplyServiceActivity.Companion.routeActivity(getActivity(),null);
                        }

                    }

                    @Override
                    public void onNormalSelected() {
                        // The normal path sends the same target type but leaves out the exclusive
                        // and mask extras.
                        Intent mIntent = new Intent(activity, TrainDaoDaoNewActivity.class);
                        mIntent.putExtra("isJustTrain", true);
                        mIntent.putExtra("target_type", 2);
                        startActivity(mIntent);
                    }
                });
            }
            wayDialog.show(getChildFragmentManager(), "trainWayDialog");
        } else {
            // Shows the server-provided noticeMsg, which may be null if no counts response has
            // arrived.
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage(noticeMsg);
            tipDialog.setPositiveText("我知道啦", true);
            tipDialog.setNegativeText("", false);
            tipDialog.show(getChildFragmentManager(), "isAllowTrain");
        }
    }

    private void initMagicIndicator(View root) {
        // The title order fixes the tab positions: 0 is the record tab and 1 is the emoticon tab.
        final String[] titles = {"语料", "表情包"};

        MagicIndicator magicIndicator = root.findViewById(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true); // 均分
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp2px(2.0f));
                indicator.setLineWidth(DensityUtils.dp2px(35.0f));
                indicator.setRoundRadius(DensityUtils.dp2px(2.0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffc44c"));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView simplePagerTitleView1 = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView1.setNormalColor(Color.parseColor("#9196a1"));
                simplePagerTitleView1.setSelectedColor(Color.parseColor("#ffc44c"));
                simplePagerTitleView1.setText(titles[position]);
                simplePagerTitleView1.setTextSize(16);
                simplePagerTitleView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Besides switching fragments, a click on the record tab shows the train
                        // button container and a click on the emoticon tab hides it.
                        if(position == 0 ){
                            root.findViewById(R.id.rl_btn).setVisibility(View.VISIBLE);
                            showHideFragment(recordFragment);
                        }else{
                            root.findViewById(R.id.rl_btn).setVisibility(View.GONE);
                            showHideFragment(emoticonFragment);
                        }
                        // Needed because no ViewPager exists to move the indicator when the page
                        // changes.
                        indicatorHelper.handlePageSelected(position);
                    }
                });
                return simplePagerTitleView1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // After attaching, calls to handlePageSelected update this indicator.
        indicatorHelper.attachMagicIndicator(magicIndicator);
    }

    private void initFragments() {
        indicatorHelper = new FragmentContainerHelper();
        recordFragment = new TrainRecordFragment(); //语料
        emoticonFragment = EmoticonTagIndexFragment.Companion.newInstance();//表情包
        // Both fragments are loaded into one container at the start, and the tabs then switch them
        // with showHideFragment rather than loading them again.
        loadMultipleRootFragment(R.id.container, 0, recordFragment, emoticonFragment);

    }
}
