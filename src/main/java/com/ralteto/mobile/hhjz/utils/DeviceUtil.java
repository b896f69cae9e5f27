/*
 * Gathers facts about the device and the install, reading version and display details from the
 * package manager and resources, and opens system settings screens. Most readers swap a missing
 * system value for an empty string or 0 rather than returning null, and the status methods encode
 * flags as integers (1 or 0). Methods taking a Context use it directly; the rest read the app
 * context from AppContextHolder.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import androidx.core.app.NotificationManagerCompat;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;

import java.io.File;
import java.util.Locale;

/**
 * What the device and the install are: model, versions, screen, network, and the system settings
 * screens the app sends the user to.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getBrand() {
        // Lower-cased with Locale.ROOT so the result does not depend on the device language, as
        // the letter i would under Turkish rules.
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getSerialNumber() {
        // Returns the fixed Build.UNKNOWN constant and reads nothing from the device.
        return Build.UNKNOWN;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppUuid() {
        return AppUtil.getOrCreateAppUuid();
    }

    /** the WebView's user agent, or the system's http agent where there is no WebView */
    public static String getUserAgent() {
        String agent;
        try {
            agent = WebSettings.getDefaultUserAgent(AppContextHolder.getContext());
        } catch (RuntimeException e) {
            // Reached when WebSettings throws; this property can also be null, which the check
            // below turns into an empty string.
            agent = System.getProperty("http.agent");
        }
        if (agent == null) {
            return "";
        }
        // header values take printable ASCII only
        StringBuilder sb = new StringBuilder();
        for (char c : agent.toCharArray()) {
            // Keeps codes 0x20 to 0x7e; a tab or a non-ASCII letter each becomes '_', so the
            // length stays the same.
            sb.append(c > '\u001f' && c < '\u007f' ? c : '_');
        }
        return sb.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the app's own package info cannot be read.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 1 when the app may not post notifications, 0 when it may */
    public static int getNotificationStatus() {
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled() ? 0 : 1;
    }

    /** 1 when an su binary is on the device */
    public static int getRootStatus() {
        // Returns 1 at the first of the three directories holding su; when none does, the result
        // is 0.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    /** 1 for wifi, 0 for a mobile network, -1 for none (NetworkUtils' values) */
    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkState(context);
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string when there is no telephony service or no operator name.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getWifiSsid(Context context) {
        // The Wi-Fi service is taken from the application context rather than from the caller's
        // context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The system reports the SSID wrapped in double quotes; removing them turns "Home" into
        // Home.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // Started from the activity itself, so no new-task flag is added here.
        activity.startActivity(intent);
    }

    public static void openInstallSettings(Context context) {
        openInstallPermissionSetting(context);
    }

    public static void openInstallPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may not be an activity, and such a context cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
