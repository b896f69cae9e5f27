/*
 * Fills the AuthPlatform hooks with MobclickAgent calls: share records an event named by type, and
 * login, logout and release call onKillProcess, onPause and onResume in that order. init does
 * nothing.
 */
package com.ralteto.mobile.hhjz.ui.flower.helper;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics extends AuthPlatform {
    @Override
    public void init(Activity context) {

    }

    @Override
    public void login(Activity activity) {
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void share(Context context, String type) {
        MobclickAgent.onEvent(context, type);
    }

    @Override
    public void logout(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void release(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
