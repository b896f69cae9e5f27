package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;

import java.util.TimeZone;
import java.util.UUID;

/**
 * The app's own identity on this device (a UUID kept in preferences, version, channel), and other
 * apps that are installed.
 */
public final class AppUtil {
    private static final String PREFS = "app_uuid";
    private static final String KEY_UUID = "uuid";

    private AppUtil() {
    }

    /** a random id made on first use and kept for the install */
    public static synchronized String getOrCreateAppUuid() {
        SpUtils sp = SpUtils.getByName(PREFS);
        String uuid = sp.getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.putString(KEY_UUID, uuid, true);
        }
        return uuid;
    }

    /** the device key of the user's login: the install's id */
    public static String getUserToken() {
        return getOrCreateAppUuid();
    }

    public static PackageInfo getAppPackageInfo() {
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    /** the channel the build was published on, from the manifest's UMENG_CHANNEL */
    public static String getChannelId() {
        Context context = AppContextHolder.getContext();
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBuildNumber() {
        return String.valueOf(getAppPackageInfo().versionCode);
    }

    /** the offset of the device's time zone from UTC in whole hours, e.g. "8" */
    public static String getTimeZoneOffsetHours() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000);
    }

    /** the id of the drawable of that name, 0 when there is none */
    public static int getDrawableResId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
