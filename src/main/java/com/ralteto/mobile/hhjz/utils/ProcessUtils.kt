/*
 * Determines whether the code runs in the app's main process by comparing the application package
 * name from KernelContext with the current process name. The name comes first from
 * ActivityManager's running-process list. If that gives an empty result, it falls back to
 * reflection through the context's loaded APK to its ActivityThread. Both lookups yield an empty
 * result instead of throwing.
 */
package com.ralteto.mobile.hhjz.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.ali.auth.third.core.context.KernelContext

object ProcessUtils {

    fun isMainProcess(): Boolean {
        // When both lookups fail, the package name is compared with an empty name.
        return KernelContext.getApplicationContext().packageName == getCurrentProcessName()
    }

    private fun getCurrentProcessName(): String {
        var processName = getCurrentProcessNameByAms()
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        processName = getCurrentProcessNameByReflect()
        return processName
    }

    /**
     * 通过ActivityManager 获取进程名，需要IPC通信
     *
     */
    private fun getCurrentProcessNameByAms(): String {
        // The safe cast plus elvis turns a missing or unexpected system service into an empty
        // result instead of a crash.
        val am: ActivityManager = KernelContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager?
            ?: return ""

        var info: List<ActivityManager.RunningAppProcessInfo>? = am.runningAppProcesses
        // A null or empty process list gives an empty result, which sends getCurrentProcessName to
        // the reflection path.
        if (info == null || info.size == 0) return ""
        val pid = Process.myPid()
        for (aInfo in info) {
            // The entry is matched by this process's pid, and the first match with a non-null name
            // wins.
            if (aInfo.pid == pid) {
                if (aInfo.processName != null) return aInfo.processName
            }
        }
        return ""
    }

    /**
     * 通过反射ActivityThread获取进程名，避免了ipc
     *
     */
    private fun getCurrentProcessNameByReflect(): String {
        var processName = ""
        try {
            // Any failure along this field and method chain is caught below, leaving processName
            // empty.
            val loadedApk = KernelContext.getApplicationContext()::class.java.getField("mLoadedApk")
            loadedApk.isAccessible = true
            val apk = loadedApk.get(KernelContext.getApplicationContext())
            val activityThreadField = apk::class.java.getDeclaredField("mActivityThread")
            activityThreadField.isAccessible = true
            val activityThread = activityThreadField.get(apk)
            val getProcessName = activityThread.javaClass.getDeclaredMethod("getProcessName")
            // A null or non-String return keeps the empty default.
            processName = getProcessName.invoke(activityThread) as? String ?: processName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return processName
    }
}
