/*
 * An eagerly created singleton that remembers one Activity through a WeakReference, so holding it
 * does not keep the activity from being collected.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class TopActivityHolder {

    private static TopActivityHolder sInstance = new TopActivityHolder();

    public static TopActivityHolder getInstance() {
        return sInstance;
    }

    private WeakReference<Activity> activityRef;

    private TopActivityHolder() {

    }


    public Activity getActivity() {
        // Null when nothing has been set yet or the activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

}
