/*
 * Runnable that starts a fresh Kepler login, through authorizeByJd, for the URL held by a
 * LoginCallback.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

class AuthRetryRunnable implements Runnable {
    final LoginCallback callback;

    AuthRetryRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.authorizeByJd(callback.url);
    }
}
