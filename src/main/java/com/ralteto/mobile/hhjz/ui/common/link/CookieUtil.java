/*
 * Writes cookies into the shared CookieManager from com.tencent.smtt.sdk, reads them back by host,
 * and clears them. syncCookie is the main path. It reduces the URL to a host with extractDomain
 * and checks that host against a whitelist stored in preferences. It then drops session cookies,
 * writes each getCommonParams entry as its own cookie, and persists the store by API level.
 * syncSpecialCookies follows the same steps with caller-supplied pairs and an explicit domain and
 * path. All methods act on one process-wide CookieManager, so a clear or sync here changes what
 * every web page in the app sees.
 */
package com.ralteto.mobile.hhjz.ui.common.link;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.helper.AccessTokenStore;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.UrlWithCookie;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookieUtil {

    private static String TAG = "CookieUtil";

    /**
     * A new map is built on each call, so the token, device key and version are read at call time.
     * Spaces are stripped from the model name, so "Pixel 7" becomes "Pixel7". syncCookie writes
     * each entry as a separate "key=value" cookie.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("version", "v1");
        map.put("is_new_user", "0");
        map.put("app_name", "ddjz");
        map.put("platform", "android");
        map.put("app_real_name", "ddjz");
        map.put("device_key", AppUtil.getOrCreateAppUuid());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("access_token", AccessTokenStore.getAccessToken());
        map.put("hardware", Build.MODEL.replaceAll(" ", ""));
        map.put("app_client_version", AppUtil.getAppPackageInfo().versionName);
        return map;
    }

    /**
     * The text is split on ";" and then each piece on "=". A piece with no "=" is skipped, and
     * only the first two parts of a piece are kept. Keys are not trimmed, so "a=1; b=2" yields
     * "a"→"1" and " b"→"2". Empty or null input gives an empty map.
     */
    public static Map<String, String> parseCookies(String url) {
        Map<String, String> mapCookies = new HashMap<String, String>();

        if (TextUtils.isEmpty(url))
            return mapCookies;

        String[] pairs = url.split(";");        //分割每个键值对

        for (String pair : pairs) {
            String[] pairSplit = pair.split("=");

            if (pairSplit.length > 1)
                mapCookies.put(pairSplit[0], pairSplit[1]);     //添加到映射中
        }

        return mapCookies;
    }

    /**
     * Cookies are looked up by the bare host from extractDomain, not by the full URL. Cookie
     * acceptance is switched on first on the shared manager.
     */
    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        return cookieManager.getCookie(extractDomain(url));
    }

    public static String extractDomain(String url) {
        LogUtils.logDebug(TAG, "url:" + url);
        String domain = url.replace("http://", "").replace("https://", "");
        if (domain.contains("/")) {
            domain = domain.substring(0, domain.indexOf('/'));
        }
        LogUtils.logDebug(TAG, "domain:" + domain);
        return domain;
    }

    /**
     * Uses the same lookup as getCookie but only writes the result to the info log.
     */
    public static void logPageFinishedCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String endCookie = cookieManager.getCookie(extractDomain(url));
        LogUtils.logInfo(TAG, "onPageFinished: endCookie : " + endCookie);
    }

    /**
     * 清除当前浏览器所有的Cookie
     */
    public static void clearAllCookies(Context context) {
        // createInstance runs before any getInstance call, so the pre-Lollipop sync branch below
        // has a manager to call.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // Before Lollipop, changes reach storage through CookieSyncManager.sync. From Lollipop on,
        // flush persists them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * 动态同步 Cookie
     */
    public static void syncCookie(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String domain = extractDomain(url);
        // The whitelist comes from a JSON string cached in preferences under "online_result". If
        // it is absent, does not parse, or has no white_host, nothing is written.
        String onLineContent = SpUtils.getByName("online_result").getString("online_result");
        OnLineBean onLineBean = JsonUtils.fromJson(onLineContent, OnLineBean.class);
        if (onLineBean == null || onLineBean.getWhite_host() == null) {
            return;
        }
        // Only hosts found in white_host receive the common parameters, which carry the access
        // token.
        if (!onLineBean.getWhite_host().contains(domain)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed before the new values are set, so values from an earlier
        // session do not survive alongside them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
        } else {
            cookieManager.removeSessionCookies(null);
        }
        // Each parameter becomes its own cookie on the host, e.g. "platform=android".
        Map<String, String> cookieMap = getCommonParams();
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String keyValue = key + "=" + value;
            cookieManager.setCookie(domain, keyValue);
        }
        String newCookie = cookieManager.getCookie(domain);
        // the cookie carries the access token, so only whether it was set is logged
        LogUtils.logInfo(TAG, "syncCookie: newCookie set == " + !TextUtils.isEmpty(newCookie));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public static void syncSpecialCookies(Context context, String url, List<UrlWithCookie.SpecialCookie> specialCookies) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // If the URL cannot be parsed, the whole URL string stays in use as the cookie domain
        // attribute.
        String domain = url;
        try {
            URI uri = new URI(url);
            domain = uri.getHost();
            if (domain.startsWith("www.")) {
                domain = domain.substring(4);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
        } else {
            cookieManager.removeSessionCookies(null);
        }
        // Each pair is set against the full URL with an explicit domain and path "/", e.g.
        // "uid=5;domain=example.com;path=/". An empty list writes nothing but still clears session
        // cookies.
        for (int i = 0; i < specialCookies.size(); i++) {
            cookieManager.setCookie(url, specialCookies.get(i).key + "=" + specialCookies.get(i).value + ";domain=" + domain + ";path=/");
        }
        String newCookie = cookieManager.getCookie(url);
        LogUtils.logInfo(TAG, "syncCookie: newCookie == " + newCookie);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }


}
