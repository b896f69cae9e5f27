/*
 * Fans activity lifecycle events and named events out to a lazily built map of analytics modules,
 * which holds only a Umeng entry. It also keeps a timestamped event history in the
 * "GlobalLocalConfig" preference cache. Every dispatch casts each module to AuthPlatform, so any
 * module added to the map must implement it.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.app.Activity;
import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.helper.AuthPlatform;
import com.ralteto.mobile.hhjz.ui.flower.helper.UmengAnalytics;
import com.umeng.analytics.AnalyticsConfig;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserOpLogUtils {

    private static Map<String, UmengAnalytics> analyticsModules;
    /**
     * Appended to every event name in onEvent, so "open" is reported and logged as "open_v2".
     */
    public static String KEY_SUFFIX = "_v2";
    private static PreferenceCache prefs;

    public static void clearHistory(Context context) {
        getPrefs(context).putString("UOT_HISTORY", "");
    }

    /**
     * The cache is built from the first Context passed and reused for all later calls.
     */
    private static PreferenceCache getPrefs(Context context){
        if (prefs == null) {
            prefs = new PreferenceCache(context, "GlobalLocalConfig");
        }
        return prefs;
    }

    public static String getHistory(Context context) {
        return getPrefs(context).getString("UOT_HISTORY");
    }

    public static Map getAnalyticsModules(Context context) {
        if (analyticsModules == null) {
            analyticsModules = new HashMap<String, UmengAnalytics>();
            analyticsModules.put("umeng", new UmengAnalytics());
        }
        return analyticsModules;
    }

    /**
     * Drops the map and rebuilds it with a fresh Umeng module.
     */
    public static void reset(Context context) {
        analyticsModules = null;
        getAnalyticsModules(context);
    }

    /**
     * Each module's init runs here; onPause calls login, onStart calls logout and onStop calls
     * release, in the map's iteration order.
     */
    public static void onResume(Activity content) {
        Map analyticsModules = getAnalyticsModules(content);
        Iterator<String> iterator = analyticsModules.keySet().iterator();
        while (iterator.hasNext()) {
            ((AuthPlatform) analyticsModules.get(iterator.next())).init(content);
        }
    }


    public static void onPause(Activity content) {
        Map analyticsModules = getAnalyticsModules(content);
        Iterator<String> iterator = analyticsModules.keySet().iterator();
        while (iterator.hasNext()) {
            ((AuthPlatform) analyticsModules.get(iterator.next())).login(content);
        }
    }

    /**
     * Modules receive the suffixed name, and the same name goes into the history.
     */
    public static void onEvent(Context context, String value) {
        value = value + KEY_SUFFIX;
        Map analyticsModules = getAnalyticsModules(context);
        Iterator<String> iterator = analyticsModules.keySet().iterator();
        while (iterator.hasNext()) {
            ((AuthPlatform) analyticsModules.get(iterator.next())).share(context, value);
        }
        logHistory(context, value);
    }

    public static void onStart(Activity activity) {
        Map analyticsModules = getAnalyticsModules(activity);
        Iterator<String> iterator = analyticsModules.keySet().iterator();
        while (iterator.hasNext()) {
            ((AuthPlatform) analyticsModules.get(iterator.next())).logout(activity);
        }
    }

    public static void onStop(Activity activity) {
        Map analyticsModules = getAnalyticsModules(activity);
        Iterator<String> iterator = analyticsModules.keySet().iterator();
        while (iterator.hasNext()) {
            ((AuthPlatform) analyticsModules.get(iterator.next())).release(activity);
        }
    }

    public static void logHistory(Context context, String value) {
        // History is kept only on the "useropreation" channel, where each event is also toasted.
        // Entries are prepended as MM:SS, two spaces and the name. So at 9 minutes 5 seconds,
        // "open_v2" adds "09:05  open_v2" on its own line above older entries, and neither hour
        // nor date is recorded.
        if (AnalyticsConfig.getChannel(context).equals("useropreation")) {
            ToastUtils.show(value);
            Calendar cl = Calendar.getInstance();
            DecimalFormat format = new DecimalFormat("#00");
            getPrefs(context).putString("UOT_HISTORY", format.format(cl.get(Calendar.MINUTE))
                    + ":" + format.format(cl.get(Calendar.SECOND)) + "  " + value + "\n" + getHistory(context));
        }
    }

}
