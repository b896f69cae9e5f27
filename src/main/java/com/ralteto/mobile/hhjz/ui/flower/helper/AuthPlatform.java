/*
 * Abstract contract that a sign-in and sharing platform implements. It has lifecycle-style hooks
 * from setup through login, logout and sharing to release, and each one receives the caller's
 * Activity or Context.
 */
package com.ralteto.mobile.hhjz.ui.flower.helper;

import android.app.Activity;
import android.content.Context;

abstract public class AuthPlatform {
    abstract public void init(Activity activity);
    abstract public void login(Activity activity);
    abstract public void logout(Activity activity);
    abstract public void share(Context activity, String platformCode);
    abstract public void release(Activity activity);
}
