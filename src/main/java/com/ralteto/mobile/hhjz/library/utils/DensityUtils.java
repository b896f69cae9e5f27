/*
 * Converts dp and sp to pixels, and pixels back to dp, under the many names callers use. Every
 * method except px2dp forwards to DensityUtil: the forms without a Context go to dpToPxApp, the
 * Context forms to dpToPx or spToPx, and both status-bar names to getStatusBarHeight. A change to
 * rounding or metrics in DensityUtil therefore reaches every alias at once.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;

import com.ralteto.mobile.hhjz.utils.DensityUtil;

/**
 * dp and sp to pixels with the application's display metrics, or a given context's. The several
 * names are the ones callers use; they all round as {@link DensityUtil} does.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dp2px(int dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dpToPx(int dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dp(float dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dp(int dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int toPx(float dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dpToPxApp(float dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dp2pxByDisplay(float dp) {
        return DensityUtil.dpToPxApp(dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DensityUtil.spToPx(context, sp);
    }

    public static int spToPx(Context context, float sp) {
        return DensityUtil.spToPx(context, sp);
    }

    public static int px2dp(Context context, float px) {
        // Adding 0.5 before the int cast rounds positive values to the nearest dp: 300 px at
        // density 3.0 gives 100, and 301 px gives 100.83 plus 0.5, so 101.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    public static int statusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }
}
