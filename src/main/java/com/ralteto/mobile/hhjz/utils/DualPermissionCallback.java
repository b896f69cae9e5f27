package com.ralteto.mobile.hhjz.utils;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Passes each grant result, together with both callbacks, on to
 * PermissionDescUtils.Companion.forwardRequestResult.
 */
public final class DualPermissionCallback implements OnPermissionCallback {

    public final Ref.ObjectRef grantCallback;
    public final Function1 denyCallback;

    public DualPermissionCallback(Ref.ObjectRef grantCallback, Function1 denyCallback) {
        this.grantCallback = grantCallback;
        this.denyCallback = denyCallback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionDescUtils.Companion companion = null;
        companion.forwardRequestResult(this.grantCallback, this.denyCallback, list, z);
    }
}
