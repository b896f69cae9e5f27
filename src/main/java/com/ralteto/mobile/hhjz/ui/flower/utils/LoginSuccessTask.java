/*
 * Main-thread task run after interactive JD login succeeds. It resumes handleAuthResult with the
 * listener's URL and callback.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

class LoginSuccessTask implements java.lang.Runnable {
    final KeplerLoginListener outer;

    LoginSuccessTask(KeplerLoginListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.authUtil.handleAuthResult(outer.url, outer.callback);
    }
}
