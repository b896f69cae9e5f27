/*
 * Static screen and window helpers, mostly read through QnApplication's application instance.
 * Sizes come from the default display's real size when a WindowManager is available, or else from
 * the resource display metrics. overrideHeight, once nonzero, replaces the live height in
 * getScreenHeight. cachedHeight is filled on the first getCachedScreenHeight call, and cachedWidth
 * is refreshed on each real-size width query. Later rotations can therefore leave the cached
 * values out of date. The rest checks orientation, lock state, navigation bar and screen size
 * class, captures the window into a bitmap, and reads or writes the screen-off timeout.
 */
package com.ralteto.mobile.hhjz.utils;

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

import com.nex3z.flowlayout2.QnApplication;

/**
 * 跟屏幕相关的辅助类
 */
public final class ScreenUtil {

    private ScreenUtil() {
        throw new UnsupportedOperationException("user_id can't instantiate me...");
    }

    /**
     * 缓存手动设置的高度
     */
    public static int overrideHeight;
    /**
     * 缓存原始的屏幕宽度
     */
    public static int cachedWidth;
    /**
     * 缓存原始的屏幕高度
     */
    public static int cachedHeight;

    /**
     * 返回当前屏幕高度
     */
    public static int getScreenHeight() {
        // 0 means no override, so setOverrideHeight(0) brings back the live value from
        // queryScreenHeight.
        if (overrideHeight == 0) {
            return queryScreenHeight();
        }
        return overrideHeight;
    }

    /**
     * 返回导航栏高度
     */
    public static int getNavigationBarHeight(Activity context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the platform dimension by name. getDimensionPixelSize gives it in pixels for
        // the current density.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(id);
    }

    /**
     * 获得屏幕密度
     */
    public static float getDensity() {
        // The scale factor relative to 160 dpi, e.g. 3.0 when densityDpi is 480.
        return QnApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * 返回当前屏幕密度
     */
    public static int getDensityDpi() {
        return QnApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 返回屏幕真实高度
     */
    public static int queryScreenHeight() {
        //初始化WindowManager并获得默认显示
        WindowManager wm = (WindowManager) QnApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            //创建点对象
            Point outPoint = new Point();

            // getRealSize covers the whole display, status and navigation bars included, so it can
            // be larger than the heightPixels fallback below.
            wm.getDefaultDisplay().getRealSize(outPoint);

            return outPoint.y;
        }
        //获得屏幕高度
        return QnApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 返回原始的屏幕高度
     */
    public static int getCachedScreenHeight() {
        // The first call caches the queried height; later rotations do not update it.
        return cachedHeight == 0 ? (cachedHeight = queryScreenHeight()) : cachedHeight;
    }

    /**
     * 获得真正的屏幕旋转度数
     */
    public static int getRotationDegrees(@NonNull Activity context) {
        int flag;
        // Maps the Surface rotation constant to degrees, e.g. ROTATION_270 gives 270. Any unknown
        // value falls through to 0.
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                flag = 90;
                break;
            case Surface.ROTATION_180:
                flag = 180;
                break;
            case Surface.ROTATION_270:
                flag = 270;
                break;
            case Surface.ROTATION_0:
            default:
                flag = 0;
                break;
        }
        return flag;
    }

    /**
     * 返回屏幕真实宽度，并缓存下来
     */
    public static int queryScreenWidth() {
        //初始化WindowManager并获得默认显示
        WindowManager wm = (WindowManager) QnApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            //创建点对象
            Point outPoint = new Point();
            wm.getDefaultDisplay().getRealSize(outPoint);

            // Only this branch refreshes cachedWidth. The metrics fallback returns a width without
            // caching it, so getCachedScreenWidth will query again on its next call.
            return cachedWidth = outPoint.x;
        }
        //获得屏幕宽度
        return QnApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 返回原始的屏幕宽度
     */
    public static int getCachedScreenWidth() {
        // Unlike getCachedScreenHeight, this leaves the storing to queryScreenWidth.
        return cachedWidth == 0 ? queryScreenWidth() : cachedWidth;
    }

    /**
     * 获得屏幕熄灭时间
     *
     * @return 屏幕熄灭时间
     */
    public static int getScreenOffTimeout() {
        try {
            // SCREEN_OFF_TIMEOUT is stored in milliseconds.
            return Settings.System.getInt(QnApplication.getInstance().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // This value is returned in place of the exception when the setting is absent, so
            // callers should check for it before using the result as a time.
            return -123;
        }
    }

    /**
     * 判断屏幕是否处于横屏
     */
    public static boolean isLandscape() {
        // Reads the configuration at call time, so the answer follows rotation, unlike the cached
        // sizes.
        return QnApplication.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 返回当前屏幕是否有导航栏
     *
     * @param context 上下文
     * @return 有无导航栏 (true:有,false:没有)
     */
    private static boolean hasNavigationBar(Activity context) {
        // From API 17 a bar is assumed when the real display height differs from the usable
        // height, e.g. real 2340 against usable 2208 gives true. Only heights are compared. Before
        // API 17 a bar is assumed when the device has neither a permanent menu key nor a hardware
        // back key.
        boolean isNavigationBar;
        //根据Android版本判断方式不同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //获得默认显示
            Display d = context.getWindowManager().getDefaultDisplay();

            //创建点对象
            Point realDisplaySize = new Point();
            Point displaySize = new Point();

            //获得当前显示大小
            d.getSize(displaySize);

            //获得屏幕真实大小
            d.getRealSize(realDisplaySize);

            //判断是否有导航栏
            isNavigationBar = realDisplaySize.y != displaySize.y;
        } else {
            //判断是否有菜单键
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            //判断是否有返回键
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            //判断是否有导航栏
            isNavigationBar = !menu && !back;
        }
        return isNavigationBar;
    }

    /**
     * 判断屏幕是否处于竖屏
     */
    public static boolean isPortrait() {
        return QnApplication.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 判断屏幕是否锁屏
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager kgm = (KeyguardManager) QnApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager gives false. Otherwise the result is true while the lock
        // screen restricts input.
        return kgm != null && kgm.inKeyguardRestrictedInputMode();
    }

    /**
     * 判断是否是大屏幕
     */
    public static boolean isLargeScreen() {
        // Masks out the size bits, so LARGE and XLARGE pass while SMALL and NORMAL fail.
        return (QnApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 返回全屏的图片
     */
    public static Bitmap captureScreenFull(@NonNull Activity activity) {
        // false keeps the status bar strip at the top of the bitmap.
        return captureScreenCropped(activity, false);
    }

    /**
     * 返回裁剪过的图片
     */
    public static Bitmap captureScreenCropped(@NonNull Activity activity, boolean isStatusBarOpen) {
        //获得DecorView（FrameLayout）
        View view = activity.getWindow().getDecorView();

        //设置绘图缓存可用
        view.setDrawingCacheEnabled(true);

        //创建绘图缓存
        view.buildDrawingCache();

        // This cache is owned by the view. The crop below is taken from it before
        // destroyDrawingCache releases it.
        Bitmap bitmap = view.getDrawingCache();

        DisplayMetrics outMetrics = new DisplayMetrics();

        //得到当前显示的metrics
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        Bitmap screenshot;
        if (isStatusBarOpen) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // Skips the status bar strip. E.g. with metrics of 1080x2208 and a 63 px status bar,
            // rows 63 to 2207 are kept, giving a 1080x2145 bitmap.
            screenshot = Bitmap.createBitmap(bitmap, 0, resources.getDimensionPixelSize(resourceId),
                    outMetrics.widthPixels, outMetrics.heightPixels - resources.getDimensionPixelSize(resourceId));
        } else {
            // Takes the top-left area that matches the display metrics size.
            screenshot = Bitmap.createBitmap(bitmap, 0, 0,
                    outMetrics.widthPixels, outMetrics.heightPixels);
        }
        //释放绘图缓存
        view.destroyDrawingCache();
        return screenshot;
    }

    /**
     * 手动设置当前屏幕高度
     *
     * @param overrideHeight 重新设置的屏幕高度
     */
    public static void setOverrideHeight(int overrideHeight) {
        // A nonzero value makes getScreenHeight return it. 0 clears the override.
        ScreenUtil.overrideHeight = overrideHeight;
    }

    /**
     * 设置Activity全屏，不显示状态栏
     */
    public static void setFullScreen(@NonNull Activity activity) {
        // Hides the status bar. FLAG_LAYOUT_NO_LIMITS also lets the window extend beyond the
        // screen bounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 设置Activity横屏显示
     */
    public static void setLandscape(@NonNull Activity activity) {
        // The orientation stays fixed until another setRequestedOrientation call changes it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置Activity竖屏显示
     */
    public static void setPortrait(@NonNull Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置屏幕熄灭时间
     *
     * @param screenOffTimeout 设置的熄灭时间
     */
    @RequiresPermission("android.permission.WRITE_SETTINGS")
    public static void setScreenOffTimeout(int screenOffTimeout) {
        // The app must hold the WRITE_SETTINGS grant, or the platform rejects the write. The value
        // is in milliseconds, the same unit getScreenOffTimeout reads.
        Settings.System.putInt(QnApplication.getInstance().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
    }
}
