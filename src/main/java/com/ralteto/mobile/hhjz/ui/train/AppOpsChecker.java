/*
 * Reads the app-ops mode for this package by calling checkOp(int, int, String) on the
 * AppOpsManager through reflection. It returns the mode that call reports, or MODE_ERRORED when
 * the service is absent or any step throws.
 */
package com.ralteto.mobile.hhjz.ui.train;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.lang.reflect.Method;

public class AppOpsChecker {

    public static int checkOpPermission(Context context, String op) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return AppOpsManager.MODE_ERRORED;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return AppOpsManager.MODE_ERRORED;
            }
            Object[] arrayOfObject = new Object[3];
            // op must be a decimal string; a value such as "abc" throws NumberFormatException, and
            // the catch turns that into MODE_ERRORED.
            arrayOfObject[0] = Integer.valueOf(op);
            // Outside an incoming binder call, getCallingUid returns this process's own uid.
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject);
            LogUtils.logDebug("isPermissionGranted", "m=" + m);
            return m;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return AppOpsManager.MODE_ERRORED;
    }
}
