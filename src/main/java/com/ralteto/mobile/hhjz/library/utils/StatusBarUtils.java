package com.ralteto.mobile.hhjz.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralteto.mobile.hhjz.utils.DensityUtil;

/**
 * Status bar colour, transparency and icon mode, and views padded below it. The several names are
 * the ones screens call.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    /** statusBarView: an optional view that stands in for the status bar; it gets the colour too */
    public static void setColor(Activity activity, int color, View statusBarView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, View statusBarView) {
        setColor(activity, color, statusBarView);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, null);
    }

    /** content is laid out under a transparent status bar */
    public static void setTransparent(Activity activity) {
        setColor(activity, Color.TRANSPARENT, null);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void apply(Activity activity) {
        setTransparent(activity);
        setLightMode(activity);
    }

    /** dark icons and text on a light status bar */
    public static void setLightMode(Activity activity) {
        setDarkIcons(activity, true);
    }

    public static void setLightStatusBar(Activity activity) {
        setDarkIcons(activity, true);
    }

    public static void setStatusBarDarkText(Activity activity) {
        setDarkIcons(activity, true);
    }

    public static void setDarkStatusBarText(Activity activity) {
        setDarkIcons(activity, true);
    }

    /** light icons and text on a dark status bar */
    public static void setStatusBarLightText(Activity activity) {
        setDarkIcons(activity, false);
    }

    public static void setWhiteStatusBarText(Activity activity) {
        setDarkIcons(activity, false);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** adds the status bar height to the view's top padding, and to its height when that is fixed */
    public static void fitStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTitleBarPadding(View view) {
        fitStatusBarHeight(view);
    }

    public static void applyStatusBarPadding(View view) {
        fitStatusBarHeight(view);
    }

    public static void adaptStatusBar(View view) {
        fitStatusBarHeight(view);
    }

    public static void fitStatusBar(View view) {
        fitStatusBarHeight(view);
    }
}
