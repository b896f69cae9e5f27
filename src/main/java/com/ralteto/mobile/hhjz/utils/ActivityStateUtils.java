/*
 * Finds the app's own process among the system's running processes and reports whether its
 * importance is anything other than foreground. Every path that cannot reach that entry (no
 * context, no activity manager, no process list, no matching pid) answers false.
 */
package com.ralteto.mobile.hhjz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;

import java.util.List;

/**
 * Whether the app's process is in the background (no screen of it in the foreground).
 */
public class ActivityStateUtils {

    public static boolean isInBackground() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                // Visible or service importance also counts as background here.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
