/*
 * Routes a push payload, given as a JSON string, to a screen. handlePush first reports the click
 * and then parses the JSON. With no parsed bean it opens a start screen. When the push was not
 * clicked and HomeActivity is on the stack, it brings the app forward and acts on the link or
 * ddjz_action at once. Otherwise it hands the raw JSON to BlankActivity as "push_data". Each
 * method that needs the JSON parses it separately.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.service.PushClickService;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

import java.util.List;

public class PushUtils {
    private static final String TAG = "PushUtils";

    public static void handlePush(Context context, String pushBean, boolean isClickPush) {
        // Runs before any routing, even when the JSON cannot be parsed, in which case
        // reportPushClick does nothing.
        reportPushClick(context, pushBean);
        PushBean tempPushBean = JsonUtils.fromJson(pushBean, PushBean.class);
        if (tempPushBean == null) {
            Intent intent = new Intent();
            // HomeActivity is reused only for a push that was not clicked while Home is on the
            // stack; a click push always starts BlankActivity.
            if (!isClickPush && ActivityStack.getInstance().findActivity(HomeActivity.class) != null) {
                intent.setClass(context, HomeActivity.class);
            } else {
                intent.setClass(context, BlankActivity.class);
            }
            // NEW_TASK is needed because context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.logError(TAG, "push bean is null,start home.");
            return;
        }

        if (!isClickPush && ActivityStack.getInstance().findActivity(HomeActivity.class) != null) {
            bringAppToFront(context);
            // A non-empty link takes priority over ddjz_action.
            if (!TextUtils.isEmpty(tempPushBean.link)) {
                IntentHelper.handleScheme(context, tempPushBean.link);
            } else if (tempPushBean.ddjz_action != null) {
                // Only these action values open anything; any other value does nothing here.
                switch (tempPushBean.ddjz_action) {
                    case "webview", "openWebPage" -> {
                        Intent intent = new Intent(context, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(BrowserActivity.URL_KEY, tempPushBean.ddjz_target);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    case "openNativePage" -> {
                        Bundle bundle = new Bundle();
                        bundle.putString(BrowserActivity.URL_KEY, tempPushBean.ddjz_target);
                        bundle.putString(Constants.BRIDGE2_PARAM, pushBean);
                        NativePageRouter.openPage(context, tempPushBean.ddjz_action, bundle);
                        IntentHelper.handleScheme(context, tempPushBean.link);
                    }
                }
            }
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(context, BlankActivity.class);
            intent.putExtra("push_data", pushBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startPushClickService(Context context, String pushBean) {
        // Passes a null action, and the parsed bean is null when the JSON is invalid.
        PushClickService.start(context, null, JsonUtils.fromJson(pushBean, PushBean.class));
    }

    private static boolean isAppInForeground(Context context) {
        // context is not used; the state comes from QnApplication.
        return !QnApplication.getInstance().isRunInBackground();
    }

    private static void reportPushClick(Context context, String pushStr) {
        PushBean pushBean = JsonUtils.fromJson(pushStr, PushBean.class);
        if (pushBean == null) return;
        LogUtils.logDebug("pushOnClicks", "ddjz_push_id:" + pushBean.ddjz_push_id + " thread:" + Thread.currentThread().getName());
        // Sent with the "click_push" action, unlike startPushClickService, which passes null.
        PushClickService.start(context, "click_push", pushBean);
    }

    /**
     * 如果应用程序在后台运行，请切换到前台
     *
     * @param context 上下文
     */
    private static void bringAppToFront(Context context) {
        if (isAppInForeground(context)) {
            return;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks and moves the first one whose top activity is in this
        // package to the front; if none matches, nothing moves.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(task.id, 0);
                break;
            }
        }
    }
}
