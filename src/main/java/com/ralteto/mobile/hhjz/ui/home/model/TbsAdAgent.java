/*
 * Requests a splash ad and turns the SDK's callbacks into OnAdListener events. fetchSplashAD
 * stores the container and asks the SDK to fetch and show into it, with this object as the
 * listener. Clicks, presentation and no-fill go straight to the listener, while dismissal goes
 * through next(). As a lifecycle observer it shares the canJump flag with next(): onPause clears
 * it and onResume sets it, so onFinish fires only while the host is resumed, or on the next resume
 * after a dismissal that came in during a pause.
 */
package com.ralteto.mobile.hhjz.ui.home.model;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class TbsAdAgent implements SplashADListener, DefaultLifecycleObserver {


    /**
     * Starts false and only becomes true through next() or onResume. A dismissal before any resume
     * therefore sets it instead of finishing.
     */
    public boolean canJump = false;
    private ViewGroup container;
    private final Activity activity;
    private OnAdListener onAdListener;

    public TbsAdAgent(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for an empty array, because nothing in it is denied.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two-step gate. Trace while paused: dismissal finds canJump false and only sets it. The later
     * onResume sees true, calls next(), and onFinish fires. While resumed, a dismissal finishes at
     * once.
     */
    private void next() {
        if (canJump) {
            if (onAdListener != null) {
                onAdListener.onFinish();
            }
        } else {
            canJump = true;
        }
    }


    /**
     * The stored container is reused by onRequestPermissionsResult when it refetches, so this must
     * run first.
     */
    public void fetchSplashAD(ViewGroup container) {
        this.container = container;
        fetchSplashAD(activity, container, this);
    }

    @Override
    public void onADClicked() {
        LogUtils.logInfo("AD_DEMO", "SplashADClicked");
        if (onAdListener != null) {
            onAdListener.onclick();
        }
    }

    @Override
    public void onADDismissed() {
        LogUtils.logInfo("AD_DEMO", "SplashADDismissed");
        next();
    }

    @Override
    public void onADExposure() {
        LogUtils.logInfo("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADLoaded(long l) {
        LogUtils.logInfo("AD_DEMO", "adLoaded.");
    }

    @Override
    public void onADPresent() {
        LogUtils.logInfo("AD_DEMO", "SplashADPresent");
        LogUtils.logDebug("LoadingFragmentAD", "onADPresent start:" + System.currentTimeMillis());
        if (onAdListener != null) {
            onAdListener.onAdPresent();
        }
    }

    @Override
    public void onADTick(long l) {
        LogUtils.logInfo("AD_DEMO", "SplashADTick " + l + "ms");
    }

    /**
     * Only logs; nothing is released here.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LogUtils.logInfo("AD_DEMO", "clearRx");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Locale.CHINA fixes how %d formats the error code.
        LogUtils.logInfo("AD_DEMO", String.format(Locale.CHINA, "LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg()));
        if (onAdListener != null) {
            onAdListener.onNoAd();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtils.logInfo("AD_DEMO", "onPause");
        canJump = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.logInfo("AD_DEMO", "onRequestPermissionsResult requestCode:" + requestCode);
        // Refetches only for request code 1024 with no denied result. Any other code, or a single
        // denial, reports onPermissionDeny.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(activity, container, this);
        } else {
            if (onAdListener != null) {
                onAdListener.onPermissionDeny();
            }
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogUtils.logInfo("AD_DEMO", "onResume");
        if (canJump) {
            next();
        }
        // Set after the check, so the first resume only arms the gate and never finishes on its
        // own.
        canJump = true;
    }

    public void setOnAdListener(OnAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }


    /**
     * Returns true for back and home and false for every other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    private void fetchSplashAD(Activity activity, ViewGroup container, SplashADListener listener) {
        // A new SplashAD is built on every call, so each fetch is an independent request.
        SplashAD splashAD = new SplashAD(activity, "YOUR_SPLASH_POS_ID", listener, 0);
        splashAD.fetchAndShowIn(container);
    }

    public interface OnAdListener {
        void onclick();

        void onAdPresent();

        void onNoAd();

        void onFinish();

        void onPermissionDeny();
    }

}
