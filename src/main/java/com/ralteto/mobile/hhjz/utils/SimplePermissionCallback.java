/*
 * Adapts the permissions library's OnPermissionCallback to a Kotlin one-argument function,
 * forwarding only the onGranted result.
 */
package com.ralteto.mobile.hhjz.utils;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Hands whether every permission was granted to its callback.
 */
public final class SimplePermissionCallback implements OnPermissionCallback {

    /**
     * May be null, in which case the result is dropped.
     */
    public final Function1 grantCallback;


    public SimplePermissionCallback(Function1 grantCallback) {
        this.grantCallback = grantCallback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        if (this.grantCallback != null) {
            // The boolean is boxed to Boolean when passed to the Kotlin function.
            this.grantCallback.invoke(z);
        }
    }
}
