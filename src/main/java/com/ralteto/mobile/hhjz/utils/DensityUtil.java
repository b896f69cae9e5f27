/*
 * Converts between dp, sp and pixels using the display density and font scale, taken either from a
 * given Context or Resources or from the app-wide context held by AppContextHolder, and reads the
 * status bar height. Most methods round by adding 0.5 before truncating to int.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;

public class DensityUtil {

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPxFloat(Resources resources, float dpValue) {
        return (dpValue * resources.getDisplayMetrics().density + .5f);
    }

    public static int dpToPxApp(float dpValue) {
        return (int) (dpValue * AppContextHolder.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPxAppFloat(float dpValue) {
        return (dpValue * AppContextHolder.getContext().getResources().getDisplayMetrics().density + .5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        return (int) (pxValue / AppContextHolder.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPxApp(float spValue) {
        // scaledDensity includes the user's font size setting, so sp results grow with that
        // setting while dp results do not.
        return (int) (spValue * AppContextHolder.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float spToPxFloat(Resources resources, float spValue) {
        // No 0.5 offset and no cast here, so the exact float product is returned.
        return spValue * resources.getDisplayMetrics().scaledDensity;
    }

    public static int pxToSp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToSpApp(float pxValue) {
        return (int) (pxValue / AppContextHolder.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float dpToSpRounded(Context context, float dpValue) {
        // Goes from dp to rounded pixels, then from pixels to sp with a second rounding, so the
        // float result is always a whole number; e.g. density 3 and scaledDensity 3.3 turn 10dp
        // into 30px, then 9.09 + 0.5 truncates to 9.
        return (int)(dpToPx(context, dpValue) / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 获取手机状态栏高度
     *
     * @return 状态栏高度 or 默认值
     */
    public static int getStatusBarHeight(Context context) {
        // 25dp is the fallback used when the platform dimen is not found, since getIdentifier
        // returns 0 in that case.
        int statusBarHeight = dpToPx(context, 25f);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
