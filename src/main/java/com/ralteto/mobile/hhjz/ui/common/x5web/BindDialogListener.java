/*
 * Routes the two buttons of the account-binding confirmation dialog. Both dismiss the activity's
 * shared AuthDialog; cancel only shows a toast, and confirm calls finishAuthorization with the
 * subscriber's authType.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web;

import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.dialog.AuthDialog;

class BindDialogListener implements AuthDialog.AuthDialogListener {
    final BindSubscriber subscriber;

    BindDialogListener(BindSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onCancel() {
        subscriber.activity.authDialog.dismiss();
        ToastUtils.showMessage("取消授权");
    }

    @Override
    public void onConfirm() {
        subscriber.activity.authDialog.dismiss();
        subscriber.activity.finishAuthorization(subscriber.authType);
    }
}
