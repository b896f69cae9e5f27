package com.ralteto.mobile.hhjz.ui.common.x5web.cookie;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;

import java.util.List;

import okhttp3.Cookie;

/**
 * Keeps the cookies a host set, as one "name=value;name=value" string under the host in the
 * cookies_prefs preferences that CookieInterceptor also writes.
 */
final class CookieStorage {
    private CookieStorage() {
    }

    static void saveCookies(List<Cookie> cookies, String host) {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(cookie.name()).append('=').append(cookie.value());
        }
        AppContextHolder.getContext().getSharedPreferences("cookies_prefs", Context.MODE_PRIVATE)
                .edit().putString(host, sb.toString()).apply();
    }
}
