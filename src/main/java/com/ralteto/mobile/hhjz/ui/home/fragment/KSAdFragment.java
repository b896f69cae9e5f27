/*
 * Loads a Kuaishou splash ad through KsAdSDK, renders its view full-size in the container and
 * turns its callbacks into EventBus events. A load error, a null ad or a display error falls back
 * through the backup type. An end or skip that arrives while the fragment is paused is held in
 * pendingFinish and sent from onResume, and a click always sets pendingFinish. This means the flow
 * ends only when the user returns to this screen.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ad.ksad.SplashAdHolder;
import com.ralteto.mobile.hhjz.event.AdPresentEvent;
import com.ralteto.mobile.hhjz.event.CountEvent;
import com.ralteto.mobile.hhjz.event.FinishEvent;
import com.ralteto.mobile.hhjz.event.FourTextEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;

public class KSAdFragment extends BaseFragment {
    private ViewGroup adContainer;
    /**
     * This default of 5 is used only when the fragment has no arguments.
     */
    private int backupAdType = 5;
    /**
     * True between onPause and onResume; finishOrDefer reads it.
     */
    private boolean paused;
    /**
     * Set by an ad click, or by an end or skip that arrives while paused; onResume consumes it.
     */
    private boolean pendingFinish;

    /**
     * Gets the ad's view with this fragment's listener attached, clears the container and adds the
     * view at full width and height.
     */
    private void renderSplashAd(KsSplashScreenAd ad) {
        View splashView = ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // A click posts no FinishEvent itself; the flag makes the next onResume end the
                // flow once the user comes back.
                pendingFinish = true;
                SplashAdHolder.splashAd = null;
                EventBusHelper.postEvent(new FourTextEvent("0000000000", "kuaishou", "kuaishou", ""));
            }

            @Override
            public void onAdShowEnd() {
                Log.d("KSAdFragment", "开屏广告显示结束");
                finishOrDefer();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                Log.d("KSAdFragment", "开屏广告显示错误 " + code + " extra " + extra);
                SplashAdHolder.splashAd = null;
                // A display error drops the held ad and falls back through the backup type.
                postBackupEvent(backupAdType);
            }

            @Override
            public void onAdShowStart() {
                EventBusHelper.postEvent(new AdPresentEvent("0000000000", "kuaishou", "kuaishou", ""));
                Log.i("KSAdFragment", "开屏广告显示开始");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                Log.d("KSAdFragment", "onDownloadTipsDialogCancel");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                Log.d("KSAdFragment", "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                Log.d("KSAdFragment", "onDownloadTipsDialogShow");
            }

            @Override
            public void onSkippedAd() {
                Log.d("KSAdFragment", "用户跳过开屏广告");
                finishOrDefer();
            }
        });
        // Clearing first leaves only this splash view in the container.
        adContainer.removeAllViews();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(layoutParams);
        adContainer.addView(splashView);
    }

    /**
     * For example, type 7 posts a FinishEvent, while the default type 5 posts CountEvent(5).
     */
    private void postBackupEvent(int type) {
        // Type 7 ends the ad flow; any other type requests the backup ad
        if(type != 7) {
            EventBusHelper.postEvent(new CountEvent(type));
        } else {
            EventBusHelper.postEvent(new FinishEvent());
        }
    }

    // While paused the finish is remembered and sent again from onResume
    private void finishOrDefer() {
        // For example, a click leads to onPause, and onAdShowEnd then arrives while paused, so
        // only the flag is set; the next onResume posts the single FinishEvent.
        if (paused) {
            pendingFinish = true;
        } else {
            EventBusHelper.postEvent(new FinishEvent());
        }
    }

    public static KSAdFragment newInstance(int backupAd) {
        Bundle bundle = new Bundle();
        bundle.putInt("backup_ad", backupAd);

        KSAdFragment fragment = new KSAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void loadSplashAd() {

        // The scene ID is parsed from a fixed digit string into a long.
        KsScene scene = new KsScene.Builder(Long.parseLong("0000000000")).build();
        if (adContainer != null && scene != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // On a load error the container is hidden and the backup type decides what
                    // happens next.
                    adContainer.setVisibility(View.GONE);
                    postBackupEvent(backupAdType);
                    Log.d("KSAdFragment", "onError：" + msg);
                }

                @Override
                public void onRequestResult(int adNumber) {
                    Log.d("KSAdFragment", "开屏广告广告填充个数：" + adNumber);
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                    adContainer.setVisibility(View.VISIBLE);
                    // The holder takes the result before the null check, so a null load also
                    // leaves it null.
                    SplashAdHolder.splashAd = ad;
                    Log.d("KSAdFragment", "开始数据返回成功");
                    // A null ad is treated like a load error, except that the container stays
                    // visible.
                    if (ad == null) {
                        postBackupEvent(backupAdType);
                        return;
                    }
                    renderSplashAd(ad);
                }
            });
        }
    }

    @Override
    protected void setupViews(View view) {
        adContainer = (ViewGroup)view.findViewById(R.id.splash_ad_container);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        Log.d("KSAdFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        Log.d("KSAdFragment", "onResume");
        // pendingFinish is cleared before sending, so the held finish is posted only once.
        if (pendingFinish) {
            pendingFinish = false;
            finishOrDefer();
        }
    }

    @Override
    protected void initData() {
        if(getArguments() != null){
            // getInt returns 0 when the key is absent from the arguments.
            backupAdType = getArguments().getInt("backup_ad");
        }
        loadSplashAd();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_ks_ad;
    }
}
