/*
 * Shows the launch screen: it goes full-screen, asks the server for ad data with a one-second
 * limit and puts either an AdFragment or a SplashFragment into ad_container. A null result or a
 * failed request falls back to SplashFragment with an empty image and no text; otherwise the
 * model's showAd decides. The activity stays on the EventBus from initView until onDestroy, so a
 * posted LogoutEvent or AdPresentEvent starts HomeDataHelper's home data load with 200L. The
 * launching intent's "intent_umeng_type" extra is forwarded to whichever fragment is shown.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.AdPresentEvent;
import com.ralteto.mobile.hhjz.event.LogoutEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.fragment.AdFragment;
import com.ralteto.mobile.hhjz.ui.home.fragment.SplashFragment;
import com.ralteto.mobile.hhjz.ui.home.helper.HomeDataHelper;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;
import com.ralteto.mobile.hhjz.ui.login.contract.SplashContract;
import com.ralteto.mobile.hhjz.ui.login.presenter.SplashPresenter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends MvpBaseActivity<SplashPresenter> implements SplashContract.SplashView{

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected MvpView<SplashContract.IPresenter> getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Hides the status bar and lets the layout draw under it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // On Android P and later the window may also extend into display-cutout areas along the
        // short edges, so the splash covers that region too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        StatisticsHelper.trackEvent(1);
        // Registration is paired with the unregister call in onDestroy.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    protected void initListener2() {
        // Logs milliseconds elapsed since QnApplication.startTime, for launch timing.
        Log.d("app time", "SplashActivity onCreate:"+(System.currentTimeMillis() - QnApplication.startTime));
        loadAds();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void loadAds() {
        // Start time b is captured by the callbacks below, so each log line shows how long the ad
        // request took.
        long b = System.currentTimeMillis();
        // The timeout makes the request end with an error if no response arrives within 1000 ms,
        // so the launch screen does not wait on a slow server.
        RetrofitManager.getInstance().getAuthApi().getAdsList()
                .timeout(1000L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<AllAdsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Hands the subscription to the base activity through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(AllAdsModel model) {
                        Log.d("SplashActivity", "model:" + (model == null ? "null" : (model.adType + ",time:" + (System.currentTimeMillis() - b))));
                        // A missing model still shows the default splash, so the container is not
                        // left empty.
                        if (model == null) {
                            showSplashFragment("", null);
                            return;
                        }

                        // showAd on the model picks between the ad screen and the splash screen
                        // built from the model's setupImage and setupText.
                        if (model.showAd()) {
                            showAdFragment(model);
                        } else {
                            showSplashFragment(model.setupImage, model.setupText);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        Log.d("SplashActivity", "onFailure error:" + error+",time:" + (System.currentTimeMillis() - b));
                        // Failures end on the default splash with no image URL or text.
                        showSplashFragment("", null);
                    }
                });
    }

    private void showAdFragment(AllAdsModel model) {
        // Both fragments go into the same ad_container and receive the launching intent's umeng
        // type extra.
        replaceFragment(R.id.ad_container, AdFragment.newInstance(getIntent().getStringExtra("intent_umeng_type"), model));
    }

    private void showSplashFragment(String url, AllAdsModel.SetupText setupText) {
        replaceFragment(R.id.ad_container, SplashFragment.newInstance(getIntent().getStringExtra("intent_umeng_type"), url, setupText));
    }

    /**
     * Both subscribers run the same home-data load, so either event starts it, and receiving both
     * starts it twice.
     */
    @Subscribe
    public void splashPresentEvent(LogoutEvent event) {
        LogUtils.logDebug("SplashActivity", "splashPresentEvent");
        HomeDataHelper.getInstance().loadHomeData(200L);
    }

    @Subscribe
    public void adPresentEvent(AdPresentEvent event) {
        LogUtils.logDebug("SplashActivity", "adPresentEvent");
        HomeDataHelper.getInstance().loadHomeData(200L);
    }
}
