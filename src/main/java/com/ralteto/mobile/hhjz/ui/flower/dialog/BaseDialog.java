/*
 * Thin Dialog subclass whose three constructors pass their arguments straight to Dialog. It gives
 * the app's dialogs a shared parent type and adds no behavior of its own.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
