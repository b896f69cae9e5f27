/*
 * Records cookies set by HTTP responses. This OkHttp interceptor lets each call proceed, merges
 * any Set-Cookie headers into one string, and stores it in the private "cookies_prefs"
 * SharedPreferences under both the full request URL and its host. The response itself is returned
 * unchanged.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nex3z.flowlayout2.QnApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    private static final String PREFS_NAME = "cookies_prefs";

    /**
     * Splits each header on ";" and keeps only the first copy of each exact piece, so spacing
     * counts: ["a=1; Path=/", "b=2; Path=/"] yields "a=1; Path=/;b=2", with the second " Path=/"
     * dropped as a duplicate.
     */
    private String mergeCookies(List<String> cookies) {
        StringBuilder sb = new StringBuilder();
        List<String> cookieList = new ArrayList<>();
        for (String cookie : cookies) {
            String[] ck = cookie.split(";");
            for (String str : ck) {
                if (!cookieList.contains(str)) {
                    cookieList.add(str);
                }
            }
        }
        for (String str : cookieList) {
            sb.append(str);
            sb.append(";");
        }
        int last = sb.lastIndexOf(";");
        if (sb.length() - 1 == last) {
            sb.deleteCharAt(last);
        }
        return sb.toString();
    }

    private void saveCookies(String url, String host, String cookies) {
        SharedPreferences.Editor editor = QnApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();

        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null.");
        }

        // Each save overwrites the earlier value stored under that key, and apply writes to disk
        // in the background.
        editor.putString(url, cookies);

        if (!TextUtils.isEmpty(host)) {
            editor.putString(host, cookies);
        }
        editor.apply();

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        if (!originalResponse.headers("set-cookie").isEmpty()) {
            String cookieStr = mergeCookies(originalResponse.headers("set-cookie"));
            saveCookies(request.url().toString(), request.url().host(), cookieStr);
        }
        return originalResponse;
    }
}
