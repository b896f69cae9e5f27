package com.ralteto.mobile.hhjz.utils;

import com.hjq.permissions.OnPermissionCallback;
import com.ralteto.mobile.hhjz.ui.common.dialog.PermissionDescDialog;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Ends a permission request that showed a description dialog: grantCallback holds the dialog,
 * denyCallback takes whether every permission was granted.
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
        // As PermissionDescUtils does: the description dialog closes once all are granted, and
        // the callback hears the result either way.
        if (z && this.grantCallback.element instanceof PermissionDescDialog) {
            ((PermissionDescDialog) this.grantCallback.element).dismissAllowingStateLoss();
        }
        if (this.denyCallback != null) {
            this.denyCallback.invoke(z);
        }
    }
}
