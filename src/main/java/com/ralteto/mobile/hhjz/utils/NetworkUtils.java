/*
 * Reports whether the device has a connected network and whether it is Wi-Fi, by asking the
 * ConnectivityManager for its active network info. Every boolean method either calls
 * getNetworkState or compares a state it returned with NETWORK_NONE; the forms without a context
 * use the application context from AppContextHolder.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;

/**
 * Whether the device has a connection, and of which type. The several names are the ones callers use.
 */
public final class NetworkUtils {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private NetworkUtils() {
    }

    /** NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI */
    public static int getNetworkState(Context context) {
        // A null context falls back to the holder's; if that is null too, the answer is no
        // connection rather than an exception.
        Context ctx = context != null ? context : AppContextHolder.getContext();
        if (ctx == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Info that exists but is not yet connected counts as no connection.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isConnected(Context context) {
        return getNetworkState(context) != NETWORK_NONE;
    }

    public static boolean isConnected() {
        return isConnected(null);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(null);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected() {
        return isConnected(null);
    }

    public static boolean isAvailable() {
        return isConnected(null);
    }

    /** whether a state given by {@link #getNetworkState} has a connection */
    public static boolean isAvailable(int netWorkState) {
        // No system query happens here, and any value other than -1 counts as connected.
        return netWorkState != NETWORK_NONE;
    }

    public static boolean isNetTypeConnected(int netWorkState) {
        return isAvailable(netWorkState);
    }

    public static boolean isConnectedType(int netWorkState) {
        return isAvailable(netWorkState);
    }
}
