/*
 * Answers questions about the on-screen navigation bar and the soft keyboard. Whether the device
 * has a bar comes from the framework's config_showNavigationBar value, which the qemu.hw.mainkeys
 * system property can override; Settings.Global flags, chosen by Build.BRAND, mark gesture or
 * hidden-bar modes. Heights come from the platform navigation_bar_height dimen, while
 * getNavBarHeightFromWindow first checks the Activity's decor view for a visible
 * navigationBarBackground child. Keyboard detection compares the visible window frame with the
 * screen height minus the status bar height.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.lang.reflect.Method;

public class NavigationBarUtil {

    /**
     * 通过系统配置文件获取是否存在导航栏
     */
    private static boolean hasNavigationBarConfig(Context context) {
        // Stays false when the framework resource does not exist.
        boolean hasNav = false;
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNav = res.getBoolean(id);
        }
        // check override flag
        try {
            // SystemProperties is a hidden class reached by reflection; any failure is caught and
            // leaves the resource answer in place.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces no bar and "0" forces one; any other value, including an empty one, keeps
            // the resource answer.
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNav;
    }

    /**
     * Activity 开启了 全面屏沉浸模式
     */
    public static int getNavBarHeightForActivity(Activity activity){
        // Returns the window-based height only when isNavBarEnabled reports the brand flag as 1,
        // otherwise 0.
        if (isNavBarEnabled(activity)){
            return getNavBarHeightFromWindow(activity);
        }
        return 0;
    }

    public static String getNavBarSettingKey() {
        String key = "navigationbar_is_min";
        String brand = Build.BRAND;
        // A null or empty brand falls back to the same default key as an unknown brand.
        if (brand == null) {
            return key;
        }
        if (TextUtils.isEmpty(brand)) {
            return key;
        }
        // 华为导航栏，用这个判断  是否 为 全面屏沉浸模式
        if (brand.equalsIgnoreCase("HUAWEI")) {
            key = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        } else {
            key = "navigationbar_is_min";
        }
        // Vivo and Oppo share one key, while Huawei and all unlisted brands use the same default
        // key.
        return key;
    }

    /**
     * 获取当前界面虚拟导航条的实际显示高度，可能为0
     * 其中 SystemUI( SystemUI (系统UI) ） 进程，用于实现屏幕右上角的电量，信号量等等的组件实现
     */
    public static int getNavBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        // getIdentifier returns 0 when the dimen does not exist.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // The height is non-zero only when the dimen exists, the device config reports a bar and
        // isNavBarEnabled does not report the brand flag as 1.
        if (resourceId > 0 && hasNavigationBarConfig(context) && !isNavBarEnabled(context)) {
            // This is the configured dimen value in pixels, not a measurement of what is on
            // screen.
            result = res.getDimensionPixelSize(resourceId);
            LogUtils.logDebug("ChatLogTrainDialog", "getNavHeight: " + result);
        } else {
            LogUtils.logDebug("ChatLogTrainDialog", "getNavHeight: " + result);
        }
        return result;
    }

    /**
     * 判断 当前界面是否有 NavigationBar
     *
     * @param context   context
     * @return  是否显示虚拟按键 Navigation bar，可能为 0
     */
    public static int getNavBarHeightFromWindow(Context context) {
        // Only an Activity has a window to inspect, so any other context reports 0.
        if (!(context instanceof Activity)){
            return 0;
        }

        Window window = ((Activity) context).getWindow();

        if (window == null) {
            return 0;
        }

        // The bar counts only if its background view is visible and the hide-navigation flag is
        // clear.
        boolean haves = hasNavBarView(window);
        if (!haves) {
            return 0;
        }

        Resources resources = context.getResources();
        //获取NavigationBar高度的id
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar高度
        int heights = resources.getDimensionPixelSize(resourceId);
        // Logs the height both in pixels and converted to dp.
        LogUtils.logVerbose("hasNavigationBar", "Navi height:" + heights + "---" + DensityUtils.px2dp(context, heights));
        return heights;
    }

    public static boolean hasNavBarView(@NonNull Window window) {
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        boolean hasNavView = false;
        int count = decorView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = decorView.getChildAt(i);
            int id = childView.getId();

            // Children without an id are skipped, as are ids that are not system resources, which
            // throw NotFoundException.
            if (id != View.NO_ID) {
                String resourceEntryName;
                try {
                    resourceEntryName = Resources.getSystem().getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    continue;
                }
                // Only a VISIBLE child whose system resource entry name is navigationBarBackground
                // counts as the bar's view.
                if ("navigationBarBackground".equals(resourceEntryName)
                        && childView.getVisibility() == View.VISIBLE) {
                    hasNavView = true;
                    break;
                }
            }
        }
        if (hasNavView) {
            int option = decorView.getSystemUiVisibility();
            // A visible background view still counts as no bar when SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // is set on the decor view.
            if ((option & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNavBarEnabled(Context context) {
        // Requires a configured bar and API 17 or later, the level at which Settings.Global was
        // added.
        if (hasNavigationBarConfig(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String key;
            String brand = Build.BRAND;
            if (brand.equalsIgnoreCase("HUAWEI")) {
                key = "navigationbar_is_min";
            } else if (brand.equalsIgnoreCase("XIAOMI")) {
                key = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO")) {
                key = "navigation_gesture_on";
            } else if (brand.equalsIgnoreCase("OPPO")) {
                key = "navigation_gesture_on";
            } else {
                key = "navigationbar_is_min";
            }
            // The flag is read with a default of 0, so a missing setting counts as not enabled;
            // only exactly 1 returns true.
            if (Settings.Global.getInt(context.getContentResolver(), key, 0) == 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断 软键盘是否弹出,不过不同的机型，会不会有点问题呢？
     *
     * @param context context
     * @return true   弹出软键盘
     */
    public static boolean isKeyboardShown(Context context) {
        if (context == null) {
            // A null context is treated as no keyboard.
            return false;
        }
        // The visible frame shrinks when the keyboard covers part of the window, and any
        // difference from screen height minus status bar height counts as shown: screen 2400,
        // status bar 80 and frame 1500 gives true, while frame 2320 gives false.
        Rect rect = new Rect();

        // context 不是 Activity 时会报 ClassCastException
        try {
            // The cast throws ClassCastException for a context that is not an Activity, and the
            // catch below turns that into false.
            Window window = ((Activity) context).getWindow();
            View peekDecorView = window.getDecorView();
            // 调用 getWindowVisibleDisplayFrame 方法后，获得的是当前app可见区域的尺寸
            peekDecorView.getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }

        // 获取 当前app可见区域的 高度
        int rectHeight = rect.height();

        // 获取状态栏高度
        int screenHeight = com.ralteto.mobile.hhjz.library.utils.StatusBarUtils.getStatusBarHeight(context);

        // 获取屏幕实际高度
        int realScreenHeight = ScreenUtil.queryScreenHeight();

        // 可见区域高度不等于 屏幕实际高度-状态栏高度 时认为软键盘已弹出
        return rectHeight != realScreenHeight - screenHeight;
    }



    /**
     * 判断当前页面是否手势导航模式
     */
    public static boolean isGestureNavBarOn(Context context) {
        // Any non-zero value of the brand key counts as gesture mode, whereas isNavBarEnabled
        // needs exactly 1 and a configured bar.
        return Settings.Global.getInt(context.getContentResolver(), getNavBarSettingKey(), 0) != 0;
    }

    public static int getNavBarHeightForContext(Context context){
        if(isGestureNavBarOn(context)) {
            return 0;
        } else {
            // The cast requires the context to be an Activity whenever gesture mode is off.
            return getNavBarHeightFromWindow((Activity) context);
        }
    }
}
