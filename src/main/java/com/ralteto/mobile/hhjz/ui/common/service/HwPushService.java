/*
 * Receives HMS push callbacks. Incoming messages are only logged. Each new token is logged, passed
 * on to sendTokenToServer when it is non-empty (that method also only logs it), and announced to
 * this app by a broadcast.
 */
package com.ralteto.mobile.hhjz.ui.common.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HwPushService extends HmsMessageService {
    private static final String TAG = "HomeActivity";
    private static final String PUSH_ACTION = "com.huawei.codelabpush.action";

    private void sendTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // 判断消息是否为空
        Log.i(TAG, "onMessageReceived is called");
        if (message == null) {
            Log.e(TAG, "Received message entity is null!");
            return;
        }
    }
    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "received refresh token:" + token);
        // 判断token是否为空
        if (!TextUtils.isEmpty(token)) {
            sendTokenToServer(token);
        }
        Intent intent = new Intent();
        intent.setAction(PUSH_ACTION);
        // Restricts the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("method", "onNewToken");
        intent.putExtra("msg", "onNewToken called, token: " + token);
        sendBroadcast(intent);
    }
}
