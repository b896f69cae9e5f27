/*
 * Acts as an OkHttp CookieJar that hands the cookies of each response to CookieStorage under the
 * request host, and attaches no cookies to outgoing requests.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AppCookieJar implements CookieJar {

    private Context context;

    public AppCookieJar(Context context) {
        this.context = context;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return new ArrayList<>();
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        CookieStorage.saveCookies(cookies, httpUrl.host());
    }
}
