/*
 * Exposes getUserInfo to JavaScript running in a WebView. WebView calls such methods on a
 * background thread, so the callback is posted to the main looper, and nothing happens when the
 * callback is null.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 获取用户信息的JS桥接类
 */
public class UserInfoJsBridge {

    /**
     * JS桥接回调接口
     */
    public interface UserInfoCallback {
        void onUserInfo();
    }

    private final UserInfoCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserInfoJsBridge(UserInfoCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void getUserInfo() {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUserInfo();
                }
            });
        }
    }

}
