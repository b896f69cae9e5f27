/*
 * Static helpers that return screen and window sizes in pixels from display metrics, plus the
 * status bar height from the platform dimension resource.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

/**
 * 屏幕信息工具类
 */

public class ScreenUtil {

    /**
     * When null, the no-argument getters read system-wide display metrics instead of an
     * activity's.
     */
    private static Activity currentActivity;

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        // With no current activity, the system display metrics are used here, while
        // getWindowHeight and getWindowWidth fall back to fixed values of 800 and 600.
        if (currentActivity == null) {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        return currentActivity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getWindowHeight(Activity activity) {
        if (activity == null) {
            return 800;
        }
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取内容高度（屏幕高度减去状态栏高度）
     */
    public static int getContentHeight(Activity activity) {
        // Example: a 2400 px window with an 80 px status bar gives 2320. A null activity gives 800
        // − 0 = 800. If the status bar resource is missing the −1 makes the result one pixel more
        // than the window height.
        return getWindowHeight(activity) - getStatusBarHeight(activity);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // Same selection as getScreenHeight, reading width instead.
        if (currentActivity == null) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return currentActivity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getWindowWidth(Activity activity) {
        if (activity == null) {
            return 600;
        }
        return activity.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Null gives 0, which is distinct from the −1 returned when the resource is not found.
        if (activity == null) {
            return 0;
        }

        int result = -1;  // 未找到资源时返回 -1
        //获取status_bar_height资源的ID 0: 不同系统,资源值会不同
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, hence the positive check.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Logged at error level on every call, including when the result is −1.
        LogUtils.logError("WangJ","状态栏-方法1:" + result);
        return result;
    }
}
