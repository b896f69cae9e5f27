// Stand-in for JD Kepler's KeplerApiManager (shopping and sign-in service, not rebuilt): JD pages open in the app's own web screen; no JD user is signed in and signing in reports that the user cancelled.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.alibaba.baichuan.android.trade.AppWebScreen;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    /** The code a sign-in that the user cancelled reports. */
    public static final int NOT_SIGNED_IN = -1, USER_CANCELLED = -3;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    private Context context;

    public static KeplerApiManager getWebViewService() { return INSTANCE; }

    public static void asyncInitSdk(Application application, String appKey, String appSecret, String uuid, AsyncInitListener listener) {
        INSTANCE.context = application;
        if (listener != null) listener.onSuccess();
    }

    public Context getApplicatonContext() { return context; }

    public void checkLoginState(ActionCallBck callback) {
        callback.onErrCall(NOT_SIGNED_IN, "not signed in");
    }

    public void login(Context context, LoginListener listener) {
        listener.authFailed(USER_CANCELLED);
    }

    public void cancelAuth(Context context) { }

    /** itemUrl is a goods page address or a bare goods id. */
    public void openItemDetailsPage(String itemUrl, KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) {
        String url = itemUrl.startsWith("http") ? itemUrl : "https://item.m.jd.com/product/" + itemUrl + ".html";
        AppWebScreen.open(context, url);
    }

    public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) {
        AppWebScreen.open(context, url);
    }

    public void openOrderListPage(KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) {
        AppWebScreen.open(context, "https://trade.m.jd.com/order/orderlist_jdm.shtml");
    }
}
