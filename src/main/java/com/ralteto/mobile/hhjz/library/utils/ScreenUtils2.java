/*
 * Static screen helpers built on the application context from AppContextHolder: sizes, density,
 * orientation, rotation, navigation bar height, keyguard state, screen-off timeout and
 * screenshots. Width and height have public static caches where 0 means unset; getRealScreenWidth
 * fills the width cache on a successful display query, while the height cache changes only through
 * setScreenHeight. getDesignHeight likewise reads cachedDesignHeight and falls back to the real
 * height while it is 0. Methods that take an Activity read or change that activity's window
 * instead.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

/**
 * 描述:屏幕相关工具类
 */
public final class ScreenUtils2 {
    /**
     * Any non-zero value set here wins over the display query, and nothing refreshes a stored
     * width after rotation or a display change.
     */
    public static int cachedScreenHeight = 0;
    public static int cachedScreenWidth  = 0;

    /**
     * Throws even when reached by reflection, so the class is used only through its static
     * members.
     */
    private ScreenUtils2() {
        throw new UnsupportedOperationException("user_id can't instantiate me...");
    }

    /**
     * 获得应用可用高度，不获取状态栏高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        // While unset, every call queries the display again, because getRealScreenHeight, unlike
        // getRealScreenWidth, stores nothing.
        if (cachedScreenHeight == 0) {
            return getRealScreenHeight();
        } else {
            return cachedScreenHeight;
        }
    }

    /**
     * 设置应用可用高度，一般给可滚动的全屏页面使用
     *
     * @param screenHeight 屏幕高度
     */
    public static void setScreenHeight(int screenHeight) {
        cachedScreenHeight = screenHeight;
    }

    /**
     * 设置为全屏（全屏不去除虚拟按键）
     */
    public static void setFullScreen(@NonNull Activity activity) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, in addition to
        // hiding the status bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 获取NavigationBar的高度
     *
     * @param activity the activity
     * @return the height of navigation bar
     */
    public static int getNavigationBarHeight(final Activity activity) {
        // Returns 0 when hasNavigationBar reports no bar; otherwise reads the platform dimen
        // navigation_bar_height, a fixed resource value rather than a measurement of the current
        // layout.
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取当前屏幕的密度系数
     *
     * @return 密度
     */
    public static float getDensity() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取当前屏幕的像素密度（每英寸屏幕像素点的数量）
     *
     * @return 像素密度
     */
    public static int getDensityDpi() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获得屏幕高度 不获取状态栏高度
     *
     * @return 屏幕高度
     */
    public static int getRealScreenHeight() {
        // getRealSize includes system decorations; the DisplayMetrics fallback is used only when
        // no WindowManager is returned and need not match the real size.
        WindowManager wm = ((WindowManager) (AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)));
        if (wm == null) {
            return AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
        }

        Point pt = new Point();
        wm.getDefaultDisplay().getRealSize(pt);
        return pt.y;
    }

    /**
     * 获取设计稿默认高度（px）,如果没有设置默认获取屏幕高度
     *
     * @return 设计稿默认高度
     */
    public static int getDesignHeight() {
        // 0, the default of the static field declared at the end of the class, means no design
        // height was set.
        if (cachedDesignHeight == 0) {
            return getRealScreenHeight();
        } else {
            return cachedDesignHeight;
        }
    }

    public static int getRotationDegrees(@NonNull Activity activity) {
        // Maps Surface rotation constants to degrees; ROTATION_0 and any other value give 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 获取屏幕的宽度
     * 可见
     * 真实
     */
    public static int getRealScreenWidth() {
        WindowManager wm = ((WindowManager) (AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)));
        if (wm == null) {
            return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
        }

        Point pt = new Point();
        wm.getDefaultDisplay().getRealSize(pt);
        // The assignment also stores the width in cachedScreenWidth, so later getScreenWidth calls
        // skip the display query; the fallback path above stores nothing.
        return cachedScreenWidth = pt.x;
    }

    public static int getScreenWidth() {
        if (cachedScreenWidth == 0) {
            return getRealScreenWidth();
        } else {
            return cachedScreenWidth;
        }
    }

    /**
     * 获取设置页面时间（ms）
     *
     * @return 设置页面超时时间
     */
    public static int getScreenOffTimeout() {
        try {
            // The value is in milliseconds; when the setting is absent the stack trace is printed
            // and -123 is returned, so callers must check for it before using the result as a
            // duration.
            return Settings.System.getInt(AppContextHolder.getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return -123;
    }

    /**
     * 判断当前屏幕是否为横屏状态
     *
     * @return <p>
     *         true:横屏 <br>
     *         false:竖屏
     *         </p>
     */
    public static boolean isLandscape() {
        return AppContextHolder.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean hasNavigationBar(final Activity activity) {
        // From JELLY_BEAN_MR1 on, compares the real display height with the app-usable height:
        // real 2340 against usable 2214 reports a bar. Only heights are compared, so a bar that
        // takes width instead is not detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = activity.getWindowManager().getDefaultDisplay();

            Point displaySize = new Point();
            Point realDisplaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            return realDisplaySize.y != displaySize.y;
        } else {
            // On older versions a bar is assumed only when the device has neither a permanent menu
            // key nor a hardware back key.
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * 判断当前屏幕是否为竖屏状态
     *
     * @return <p>
     *         true:竖屏 <br>
     *         false:横屏
     *         </p>
     */
    public static boolean isPortrait() {
        return AppContextHolder.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager  = (KeyguardManager) AppContextHolder.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager counts as unlocked.
        boolean         isKeyguardLocked = keyguardManager != null &&
                keyguardManager.inKeyguardRestrictedInputMode();
        return isKeyguardLocked;
    }

    public static boolean isLargeScreen() {
        int screenLayout = AppContextHolder.getContext().getResources().getConfiguration().screenLayout;
        // Masking keeps only the size class, so LARGE and XLARGE pass while SMALL, NORMAL and
        // UNDEFINED do not.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 截屏
     *
     * @param activity 当前的Activity
     * @return Bitmap
     */
    public static Bitmap captureScreen(@NonNull Activity activity) {
        return captureScreen(activity, false);
    }

    /**
     * 截屏
     *
     * @param activity 当前的Activity
     * @return Bitmap
     */
    public static Bitmap captureScreen(@NonNull Activity activity, boolean removeStatusBar) {
        View view = activity.getWindow().getDecorView();
        // Enables and builds the decor view's drawing cache, so getDrawingCache returns a bitmap
        // of the current window content.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取屏幕长和高
        DisplayMetrics metrics = new DisplayMetrics();
        // The crop size comes from the display metrics, so the cached decor bitmap must be at
        // least that large, or createBitmap rejects the region.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Bitmap bitmap;

        if (removeStatusBar) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // With metrics of 1080x2214 and a 63 px status bar, the result is a 1080x2151 bitmap
            // taken from y = 63 downward.
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
            bitmap = Bitmap.createBitmap(b1, 0, statusBarHeight, metrics.widthPixels, metrics.heightPixels -
                    statusBarHeight);
        } else {
            bitmap = Bitmap.createBitmap(b1, 0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        // The cache is destroyed only after createBitmap has read b1, because b1 is the cache
        // bitmap being released.
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 设置为横屏
     *
     * <pre>
     *     <activity
     *         android:name=".module.ScreenAdaptationActivity"
     *         android:configChanges="orientation|screenSize|keyboardHidden">
     *     </activity>
     *
     *
     * 设置横竖屏
     * ReversePortrait
     * ReverseLandscape
     * Landscape
     * Portrait
     * 用于控制横竖屏，以及旋转角度。
     * <Activity
     *     android:screenOrientation = ["unspecified" | "behind" |
     *                                  "landscape" | "portrait" |
     *                                  "user" | "sensor" | "nosensor" ] >
     *            .........
     * </Activity>
     * </pre>
     *
     * @param activity 需要设置的activity
     */
    public static void setLandscape(@NonNull Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置为竖屏
     *
     * <pre>
     *     <activity
     *         android:name=".module.ScreenAdaptationActivity"
     *         android:configChanges="orientation|screenSize|keyboardHidden">
     *     </activity>
     *
     *
     * 设置横竖屏
     * ReversePortrait
     * ReverseLandscape
     * Landscape
     * Portrait
     * 用于控制横竖屏，以及旋转角度。
     * <Activity
     *     android:screenOrientation = ["unspecified" | "behind" |
     *                                  "landscape" | "portrait" |
     *                                  "user" | "sensor" | "nosensor" ] >
     *            .........
     * </Activity>
     * </pre>
     *
     * @param activity 需要设置的activity
     */
    public static void setPortrait(@NonNull Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置手机超时后休眠时间
     *
     * @param ms 超时时间
     */
    @RequiresPermission("android.permission.WRITE_SETTINGS")
    public static void setScreenOffTimeout(int ms) {
        // ms is written as given, with no range check; the platform enforces the WRITE_SETTINGS
        // permission at this call.
        Settings.System.putInt(AppContextHolder.getContext().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, ms);
    }

    //设计稿高度，单位像素
    public static int cachedDesignHeight;
}
