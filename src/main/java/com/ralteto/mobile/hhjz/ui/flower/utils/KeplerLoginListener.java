/*
 * Listener for interactive JD login. On success it resumes handleAuthResult on the main thread
 * through LoginSuccessTask. On failure it only logs the code, so the flow stops and the fallback
 * callback is not invoked.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import com.kepler.jd.Listener.LoginListener;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

class KeplerLoginListener implements LoginListener {
    final JingDongAuthUtil authUtil;
    final String url;
    final JingDongAuthUtil.AuthFallbackCallback callback;

    KeplerLoginListener(JingDongAuthUtil authUtil, String url, JingDongAuthUtil.AuthFallbackCallback callback) {
        this.authUtil = authUtil;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void authFailed(int i) {
        LogUtils.logDebug(JingDongAuthUtil.TAG,"authorize errorCode:"+i);

    }

    @Override
    public void authSuccess() {
        // The task is posted to the main thread because it goes on to observe LiveData and show
        // dialogs.
        AndroidSchedulers.mainThread().createWorker().schedule(new LoginSuccessTask(this));
    }
}
