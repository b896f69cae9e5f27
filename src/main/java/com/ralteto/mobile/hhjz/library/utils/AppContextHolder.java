package com.ralteto.mobile.hhjz.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for code that has none at hand, and the CDN domain that uploaded files
 * are served from. The Application sets both at start.
 */
public final class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static String qiniuDomain = "";

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getQiniuDomain() {
        return qiniuDomain;
    }

    public static void setQiniuDomain(String domain) {
        qiniuDomain = domain == null ? "" : domain;
    }

    public static void updateDomain(String domain) {
        setQiniuDomain(domain);
    }
}
