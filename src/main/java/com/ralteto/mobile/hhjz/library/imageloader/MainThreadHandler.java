/*
 * Hands out one Handler on the main looper, created lazily on the first call and reused
 * afterwards.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    private static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;

    }
}
