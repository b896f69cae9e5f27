/*
 * Kepler login-state callback for checkLoginState. Success continues to handleAuthResult and an
 * error starts interactive login. Both are moved onto the Android main thread through a fresh
 * worker before touching dialogs or the activity.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import com.kepler.jd.Listener.ActionCallBck;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

class KeplerActionCallback implements ActionCallBck {
    final JingDongAuthUtil authUtil;
    final String url;
    final JingDongAuthUtil.AuthFallbackCallback callback;

    KeplerActionCallback(JingDongAuthUtil authUtil, String url, JingDongAuthUtil.AuthFallbackCallback callback) {
        this.authUtil = authUtil;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public boolean onDateCall(int i, String s) {
        // The SDK code and message are only logged. The decision uses just which callback fired.
        LogUtils.logDebug(JingDongAuthUtil.TAG, "login success:i=" + i + " s=" + s);
        AndroidSchedulers.mainThread().createWorker().schedule(new ActionSuccessTask(this));
        return false;
    }

    @Override
    public boolean onErrCall(int i, String s) {
        LogUtils.logDebug(JingDongAuthUtil.TAG, "login error:i=" + i + " s=" + s);
        // An error from the state check falls through to loginThenOpen with the same URL and
        // callback.
        AndroidSchedulers.mainThread().createWorker().schedule(new ActionErrorTask(this));
        return false;
    }
}
