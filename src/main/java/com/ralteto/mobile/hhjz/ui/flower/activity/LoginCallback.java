/*
 * Receives the result of the Kepler login-state check that checkJdLogin starts. On success it
 * loads the stored URL in the activity's web view; on error it retries through authorizeByJd. Both
 * paths run on the UI thread.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import com.kepler.jd.Listener.ActionCallBck;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

class LoginCallback implements ActionCallBck {
    final X5JingDongWebActivity activity;
    final String url;

    LoginCallback(X5JingDongWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean onDateCall(int type, String s) {
        LogUtils.logDebug("X5JingDongWebActivity", "login success:i=" + type + " s=" + s);
        // Posted through runOnUiThread so the web view is touched only on the thread that owns it.
        activity.runOnUiThread(new LoadUrlRunnable(this));
        return false;
    }

    @Override
    public boolean onErrCall(int type, String s) {
        LogUtils.logDebug("X5JingDongWebActivity", "login error:i=" + type + " s=" + s);
        activity.runOnUiThread(new AuthRetryRunnable(this));
        return false;
    }
}
