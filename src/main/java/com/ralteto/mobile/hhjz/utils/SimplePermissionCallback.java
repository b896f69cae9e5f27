package com.ralteto.mobile.hhjz.utils;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Passes each grant result, with its single callback, on to
 * PermissionDescUtils.Companion.forwardCallback.
 */
public final class SimplePermissionCallback implements OnPermissionCallback {

    public final Function1 grantCallback;


    public SimplePermissionCallback(Function1 grantCallback) {
        this.grantCallback = grantCallback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionDescUtils.Companion companion = null;
        companion.forwardCallback(this.grantCallback, list, z);
    }
}
