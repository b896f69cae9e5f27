/*
 * Lifecycle observer that, on create, pause and resume, hands the owner to the push agent and
 * MobclickAgent, but only when the user is logged in or has agreed to the privacy terms. Both
 * flags are read from SharedPreferences through SpUtils at every event, so a change takes effect
 * on the next event without re-registering.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ActivityLifecycleUtil implements LifecycleObserver {

    private boolean isLoggedOrAgreed() {
        // Missing keys default to false, so nothing is forwarded until either flag is stored as
        // true.
        boolean isLogin = SpUtils.getByName("user").getBoolean("user_is_login", false);
        boolean isAgreePrivacy = SpUtils.getByName("USER_PRIVACY").getBoolean("IS_AGREE_PRIVACY", false);
        Log.d("ActivityLifecycleUtil", "isLogin:" + isLogin + ",agreed:" + isAgreePrivacy);
        return isAgreePrivacy || isLogin;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner) {
        Log.i("ActivityLifecycleUtil", "onCreate：" + owner);
        if (isLoggedOrAgreed()) {
            // The owner is cast to Context, so the observer must be attached to an owner such as
            // an Activity; a Fragment owner fails the cast, but only once the gate passes.
            PushAgent.getInstance((Context) owner).onAppStart();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        Log.i("ActivityLifecycleUtil", "onDestory");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(LifecycleOwner owner) {
        Log.i("ActivityLifecycleUtil", "onPause");
        if (isLoggedOrAgreed()) {
            MobclickAgent.onPause((Context) owner);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(LifecycleOwner owner) {
        Log.i("ActivityLifecycleUtil", "onResume");
        if (isLoggedOrAgreed()) {
            MobclickAgent.onResume((Context) owner);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(LifecycleOwner owner) {
        Log.i("ActivityLifecycleUtil", "onStart");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(LifecycleOwner owner) {
        Log.i("ActivityLifecycleUtil", "onStop");

    }
}
