/*
 * Reports whether a runtime permission is granted, and treats every permission as granted below
 * Android 6.0, where permissions are given at install.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // Kept when the package lookup fails.
        int targetVersion = 22;    //默认设置为Android 5.1
        try {
            targetVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission;
            if (targetVersion >= Build.VERSION_CODES.M) {  //当targetVersion >= android 6.0 && 当前设备的Android版本>=Android6.0
                hasPermission = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            } else {
                // Apps targeting below 6.0 go through PermissionChecker, and any result other than
                // PERMISSION_GRANTED counts as denied.
                hasPermission = (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED);
            }
            return hasPermission;
        } else {
            return true;
        }
    }

}
