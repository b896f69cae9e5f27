// Stand-in for Alibaba's feedback SDK (service, not rebuilt): its settings are taken and the feedback page does not open.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {
    public static void init(Application application, String appKey, String appSecret) { }

    public static void setHistoryTextSize(float size) { }

    public static void setBackIcon(int resId) { }

    public static void setTitleBarHeight(int height) { }

    public static void setUserNick(String nick) { }

    public static void setTranslucent(boolean translucent) { }

    public static void setLogEnabled(boolean enabled) { }

    public static void setAppExtInfo(JSONObject info) { }

    public static void openFeedbackActivity() { }
}
