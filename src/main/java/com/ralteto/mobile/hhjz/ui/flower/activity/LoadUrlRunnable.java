/*
 * Runnable that LoginCallback posts after a successful login check, to load its stored URL in the
 * activity's web view.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

class LoadUrlRunnable implements Runnable {
    final LoginCallback callback;

    LoadUrlRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.webView.loadUrl(callback.url);
    }
}
