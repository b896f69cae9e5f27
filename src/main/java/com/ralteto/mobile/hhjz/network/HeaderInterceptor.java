/*
 * Adds a User-Agent from DeviceUtil to each request and logs how long building the new request
 * took.
 */
package com.ralteto.mobile.hhjz.network;

import android.util.Log;

import java.io.IOException;

import com.ralteto.mobile.hhjz.utils.DeviceUtil;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        long currentTime = System.currentTimeMillis();

        Request request = chain.request();
        // add appends rather than replaces, so if the request already has a User-Agent, it stays
        // and the new one is sent as a second header.
        Headers headers = request.headers()
                .newBuilder()
                .add("User-Agent", DeviceUtil.getUserAgent())
                .build();
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.headers(headers);
        Request newRequest = newBuilder.build();
        Log.d("request api", "HeaderInterceptor time:" + (System.currentTimeMillis() - currentTime));

        return chain.proceed(newRequest);
    }
}
