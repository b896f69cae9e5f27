/*
 * Main-thread task that runs when the JD login-state check succeeds. It continues with
 * handleAuthResult for the stored URL and callback.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

class ActionSuccessTask implements java.lang.Runnable {
    final KeplerActionCallback outer;

    ActionSuccessTask(KeplerActionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.authUtil.handleAuthResult(outer.url, outer.callback);
    }
}
