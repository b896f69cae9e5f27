/*
 * Shows one splash ad inside the ad container, then sends the user on when the ad ends. initData
 * either hosts a QNAdFragment or starts a BeiZiAdManager in the container, then starts a 5-second
 * timer. The ad fragments post EventBus events that this fragment handles. A presented ad cancels
 * the timer and is reported, a click is reported, an AdJumpEvent swaps in SplashFragment, and a
 * FinishEvent or a timeout with nothing presented ends the flow. Event delivery runs from
 * registration in setupViews until unregistration in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ad.BeiZiAdManager;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.event.AdJumpEvent;
import com.ralteto.mobile.hhjz.event.AdPresentEvent;
import com.ralteto.mobile.hhjz.event.CountEvent;
import com.ralteto.mobile.hhjz.event.FinishEvent;
import com.ralteto.mobile.hhjz.event.FourTextEvent;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.helper.AdReportHelper;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.SplashActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.UnLockGestureActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.GestureLockBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class AdFragment extends BaseFragment {
    public static final String ARG_AD_MODEL = "intent_ad_model";
    private FrameLayout adContainer;
    /**
     * Set true by AdPresentEvent and read by onTimeout; if it is still false when the timer fires,
     * the flow ends without an ad.
     */
    private boolean adPresented = false;
    private Disposable timeoutDisposable;
    private String umengType;
    private AllAdsModel adModel;


    /**
     * Inside SplashActivity, ending the ad means going on to login, home or gesture unlock; under
     * any other host it only closes that activity.
     */
    private void finishAd() {
        adPresented = false;
        if (activity instanceof SplashActivity) {
            checkLoginAndGo();
        } else {
            activity.finish();
        }
    }

    private void cancelTimeout() {
        // The null check covers the case where initData returned before starting the timer, and
        // the disposed check makes repeat calls do nothing.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
            LogUtils.logDebug("AdLaunchActivity", "cancelTimeOutAction");
        }
    }

    /**
     * Runs once, 5000 ms after initData; the Long is the timer's tick value and is not used.
     */
    private void onTimeout(Long aLong) throws Exception {
        LogUtils.logDebug("AdLaunchActivity", "ad is time out");
        if (!adPresented) {
            finishAd();
        }
    }

    /**
     * umengType is later passed to SplashFragment and to the next activity; adModel decides in
     * initData which ad source runs.
     */
    public static AdFragment newInstance(String umengType, AllAdsModel adModel) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_umeng_type", umengType);
        bundle.putSerializable(ARG_AD_MODEL, adModel);

        AdFragment fragment = new AdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showSplashFallback() {
        String setupImage = "";
        AllAdsModel.SetupText setupText = null;
        // With no model the fallback gets an empty image path and null text.
        if (adModel != null) {
            setupImage = adModel.setupImage;
            setupText = adModel.setupText;
        }
        // Replaces whatever ad is in the container with the plain splash page.
        loadRootFragment(R.id.ad_container, SplashFragment.newInstance(
            umengType, setupImage, setupText));
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        LogUtils.logDebug("AdFragment", "onCreateFragmentAnimator");
        return new FragmentAnimator(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out);
    }

    @Subscribe
    public void adBackUpEvent(CountEvent countEvent) {
        LogUtils.logDebug("AdLaunchActivity", "adBackUpEvent:" + countEvent.count);
    }

    @Subscribe
    public void adClickEvent(FourTextEvent fourTextEvent) {
        LogUtils.logDebug("AdLaunchActivity", "adPresentEvent");
        new AdReportHelper().reportAdClick(fourTextEvent.first, fourTextEvent.second, fourTextEvent.third, fourTextEvent.fourth, null);
    }

    @Subscribe
    public void adLoadFailedEvent(AdJumpEvent adJumpEvent) {
        showSplashFallback();
    }

    @Subscribe
    public void adOverEvent(FinishEvent finishEvent) {
        finishAd();
    }

    @Subscribe
    public void adPresentEvent(AdPresentEvent adPresentEvent) {
        LogUtils.logDebug("AdLaunchActivity", "adPresentEvent");
        // Must be set before any later timer tick, since the tick checks it.
        adPresented = true;
        cancelTimeout();
        new AdReportHelper().reportAdShow(adPresentEvent.first, adPresentEvent.second, adPresentEvent.third, adPresentEvent.fourth, null);
    }

    @Override
    protected void setupViews(View view) {
        // Registered here so this fragment receives the events posted by the ad fragments it
        // hosts; onDestroy unregisters it.
        EventBusHelper.registerIfNotRegistered(this);

        adContainer = (FrameLayout) view.findViewById(R.id.ad_container);
        // Without arguments, umengType and adModel stay null, and initData then returns without
        // showing an ad.
        if (getArguments() != null) {
            umengType = getArguments().getString("intent_umeng_type");
            adModel = (AllAdsModel) getArguments().getSerializable(ARG_AD_MODEL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelTimeout();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        // With no model, neither an ad nor the timer starts, so nothing in this fragment ends the
        // flow.
        if (adModel == null) {
            return;
        }
        // A QN model is drawn by a child fragment; any other model has the manager render straight
        // into adContainer.
        if (adModel.isQnAd()) {
            loadRootFragment(R.id.ad_container, QNAdFragment.newInstance(adModel.loading));
        } else {
            new BeiZiAdManager(requireActivity(), adContainer, true).start();
        }

        // 5秒超时定时
        timeoutDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(this::onTimeout);
    }

    private void checkLoginAndGo() {
        // A logged-out user goes to login, and the host activity is closed so the ad is not
        // returned to.
        if(!CurrentUser.isLoggedIn()){
            startActivity(new Intent(getActivity(),LoginActivity.class));
            activity.finish();
        }else {
            openHomeOrGesture();
        }
    }

    private void openHomeOrGesture() {
        GestureLockBean gestureLockBean = GestureLockStore.getGestureLock();
        Intent intent;
        // The unlock screen is used only when the lock is on and a gesture is stored; for example,
        // a lock that is on with an empty password goes to HomeActivity.
        if (gestureLockBean.isOpen() && !TextUtils.isEmpty(gestureLockBean.getGesturePwd())) {
            intent = new Intent(getActivity(), UnLockGestureActivity.class);
        } else {
            intent = new Intent(getActivity(), HomeActivity.class);
        }
        // Forwards push_data from the intent that launched the host activity, or null when there
        // is no activity or intent.
        intent.putExtra("push_data", (getActivity() != null && getActivity().getIntent() != null) ? getActivity().getIntent().getStringExtra("push_data") : null);
        intent.putExtra("intent_umeng_type", umengType);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_ad;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }
}
