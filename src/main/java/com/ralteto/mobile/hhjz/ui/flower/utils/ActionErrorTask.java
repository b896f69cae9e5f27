/*
 * Main-thread task that runs when the JD login-state check fails. It starts interactive login for
 * the same URL and callback.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

class ActionErrorTask implements java.lang.Runnable {
    final KeplerActionCallback outer;

    ActionErrorTask(KeplerActionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.authUtil.loginThenOpen(outer.url, outer.callback);
    }
}
