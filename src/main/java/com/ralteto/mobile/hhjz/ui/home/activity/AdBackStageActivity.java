/*
 * A full-screen launch screen that asks the server for the advert list and, depending on the
 * reply, roots its container in either an advert fragment or a plain splash fragment. The request
 * starts in initListener2, runs on the io scheduler, delivers on the main thread, and its
 * subscription is handed to addDisposable. A null body, a reply whose showAd() is false, and a
 * failed request all lead to the splash fragment, so any finished request leaves one fragment in
 * the container.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.fragment.AdFragment;
import com.ralteto.mobile.hhjz.ui.home.fragment.SplashFragment;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;

import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class AdBackStageActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity, such as a service or the application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AdBackStageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initListener2() {
        LogUtils.logDebug("AdBackStageActivity", "mainLogic");
        RetrofitManager.getInstance().getAuthApi().getAdsList()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<AllAdsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(AllAdsModel data) {
                        // A null body is handled like a failure but without a toast: splash with
                        // an empty image URL and no setup text.
                        if (data == null) {
                            showSplashFragment("", null);
                        } else {
                            if (data.showAd()) {
                                showAdFragment(data);
                            } else {
                                showSplashFragment(data.setupImage, data.setupText);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // The server message is logged, then shown to the user once the splash
                        // fragment has been loaded.
                        LogUtils.logDebug("AdBackStageActivity", "onFailure error:" + msg);
                        showSplashFragment("", null);
                        ToastUtils.show(msg);
                    }
                });
    }

    private void showAdFragment(AllAdsModel data) {
        // The "intent_umeng_type" extra from the launching Intent is forwarded to the fragment and
        // is null when the extra is absent.
        AdFragment fragment = AdFragment.newInstance(getIntent().getStringExtra("intent_umeng_type")
                , data);
        loadRootFragment(R.id.ad_container, fragment);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        LogUtils.logDebug("AdBackStageActivity", "onCreateFragmentAnimator");
        // The same fade pair serves enter, exit, pop-enter and pop-exit, so every fragment change
        // in this activity fades.
        return new FragmentAnimator(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out);
    }

    private void showSplashFragment(String imgUrl, AllAdsModel.SetupText setupText) {
        loadRootFragment(R.id.ad_container, SplashFragment
                        .newInstance(getIntent().getStringExtra("intent_umeng_type"), imgUrl, setupText)
                , true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
