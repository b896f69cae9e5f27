/*
 * Handles the server reply to a withdrawal-account bind request by asking the user to confirm it
 * in the web activity's AuthDialog. On success it reuses the activity's dialog or creates it,
 * fills in the title and isWx flag from authType, and attaches a BindDialogListener that holds
 * this subscriber. The dialog's confirm button can therefore call back into the activity with the
 * same authType. The subscription is registered with the activity's disposables.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.ui.flower.bean.BindResponse;
import com.ralteto.mobile.hhjz.ui.flower.dialog.AuthDialog;

import io.reactivex.disposables.Disposable;

class BindSubscriber extends HttpResultCallback<BindResponse> {

    final QnX5WebActivity activity;
    final String authType;

    BindSubscriber(QnX5WebActivity activity, String authType) {
        this.activity = activity;
        this.authType = authType;
    }

    @Override
    protected void onFailure(String message) {
        ToastUtils.showToast(message);
        LogUtils.logDebug(QnX5WebActivity.TAG, "onFailure:" + message);
    }

    @Override
    protected void onSuccess(BindResponse bindResponse) {
        if (activity.authDialog == null) {
            activity.authDialog = new AuthDialog(activity);
        }
        // Only "wx" selects the isWx form; any other type, such as "ali", gets the second title
        // with isWx false.
        if ("wx".equals(authType)) {
            bindResponse.title = "确认绑定你的微信账号";
            bindResponse.isWx = true;
        } else {
            bindResponse.title = "确认绑定你的支付宝账号";
            bindResponse.isWx = false;
        }
        activity.authDialog.setResponse(bindResponse);
        activity.authDialog.setListener(new BindDialogListener(this));
        activity.authDialog.show();
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        activity.addDisposable(d);
    }

}
