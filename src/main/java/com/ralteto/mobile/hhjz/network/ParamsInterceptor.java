/*
 * Adds shared device, app and session parameters to every POST, PUT, GET and DELETE request, along
 * with a nonce, a timestamp and, unless dd_sign is "false", a sign value. Form bodies and empty
 * bodies are rebuilt with the parameters merged in. Other non-empty bodies, and GET and DELETE
 * requests, get the parameters as query parameters instead. The sign is the hex encoding of native
 * Local.code run over a key-sorted list of nonce, timestamp and a secret entry.
 */
package com.ralteto.mobile.hhjz.network;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.bean.Sign;
import com.ralteto.mobile.hhjz.encrypt.Local;
import com.ralteto.mobile.hhjz.helper.AccessTokenStore;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;
import com.ralteto.mobile.hhjz.utils.LocationHelper;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    @NonNull
    private ArrayList<Sign> buildSignList(String nonce, String timestamp) {
        ArrayList<Sign> signList = new ArrayList<>();
        Sign nonceBean = new Sign();
        nonceBean.setKey("nonce");
        nonceBean.setValue(nonce);
        Sign signBean = new Sign();
        signBean.setKey("timestamp");
        signBean.setValue(timestamp);
        signList.add(nonceBean);
        signList.add(signBean);
        return signList;
    }

    /**
     * Fills map in place and overwrites same-named keys from the caller; for example, a form field
     * named timestamp is replaced.
     */
    private void addCommonParams(HashMap<String, String> map) {
        long currentTime = System.currentTimeMillis();
        String appUuid = AppUtil.getOrCreateAppUuid();
        // The timestamp is captured once and reused in the sign list, so the sent value and the
        // signed value match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("app_name", "ddjz");
        map.put("app_client_version", AppUtil.getAppPackageInfo().versionName);
        map.put("timestamp", timestamp);
        map.put("width", AppUtil.getChannelId());
        map.put("height", AppUtil.getBuildNumber());
        map.put("format", "json");
        String imei = DeviceInfoHelper.deviceIMEICache;
        // The cached values may still be null, in which case they are sent as empty strings.
        map.put("imei", imei == null ? "" : imei);
        String oaid = DeviceInfoHelper.onlyOAIDCache;
        map.put("oaid", oaid == null ? "" : oaid);
        map.put("device_key", appUuid);
        map.put("device_key_new", AppUtil.getUserToken());
        map.put("access_token", AccessTokenStore.getAccessToken());
        map.put("platform", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("hardware", Build.MODEL.replaceAll(" ", ""));
        map.put("is_new_user", "0");
        map.put("timezone", AppUtil.getTimeZoneOffsetHours());
        map.put("app_real_name", "ddjz");
        map.put("version", String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getContext())));
        map.put("latitude", String.valueOf(LocationHelper.getInstance().getLocation()[0]));
        map.put("longitude", String.valueOf(LocationHelper.getInstance().getLocation()[1]));
        map.put("app_channel", AnalyticsConfig.getChannel(AppContextHolder.getContext()));
        // The nonce is the app UUID, the current milliseconds and 32 hex characters of a dash-free
        // random UUID joined together, so it differs on every request.
        String nonce = appUuid + System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "");
        map.put("nonce", nonce);
        LogUtils.logDebug("ParamsInterceptor","nonce:"+nonce);
        // dd_sign is removed on both branches, so it is never sent. Only the sign itself depends
        // on its value.
        if (shouldSign(map)) {
	        map.remove("dd_sign");
	        ArrayList<Sign> signList = buildSignList(nonce, timestamp);
	        map.put("sign", generateSign(signList));
        } else {
	        map.remove("dd_sign");
        }
        LogUtils.logDebug("ParamsInterceptor", "encryptParams time:" + (System.currentTimeMillis() - currentTime));
    }

    /**
     * Mutates the caller's list: the secret is appended and the list is sorted by key, leaving
     * appSercet, nonce, timestamp in that order.
     */
    public static String generateSign(ArrayList<Sign> arrayList) {
        Sign signBean = new Sign();
        signBean.setKey("appSercet");
        signBean.setValue("YOUR_APP_SECRET");
        arrayList.add(signBean);
        Collections.sort(arrayList, new Comparator<Sign>() {
            @Override
            public int compare(Sign o1, Sign o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        int size = 1000;
        for (Sign signBean1 : arrayList) {
            size += signBean1.getValue().length();
        }

        StringBuilder sign = new StringBuilder();
        Local local = new Local();
        try {
            LogUtils.logDebug("getCodeString", "size:" + size);
            // An exception from code() is caught and logged, which leaves sign empty, so an empty
            // sign is returned.
            byte[] charStr = local.code(arrayList, size);
            for (byte b :  charStr){
                // Masking with 0xFF maps negative bytes into 0 to 255, and padding keeps two
                // digits per byte; for example, -1 gives "ff" and 10 gives "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                sign.append(hex);
            }
        } catch (Exception e) {
            LogUtils.logInfo("ParamsInterceptor", " local.code: " + e);
        }

        LogUtils.logDebug("getCodeString", "sign:" + sign.toString());
        return sign.toString();
    }

    @NonNull
    private HashMap<String, String> parseQuery(String url) {
        String queryString;
        HashMap<String, String> queryMap = new HashMap<>();
        String[] urlParts = url.split("[?]");
        if (urlParts.length > 1) {
            queryString = urlParts[1];
        } else {
            queryString = null;
        }
        if (queryString != null) {
            String[] params = queryString.split("&");
            for (String param : params) {
                String[] keys = param.split("=");
                if (keys.length > 1) {
                    queryMap.put(keys[0], keys[1]);
                }
            }
        }
        return queryMap;
    }

    private boolean shouldSign(HashMap<String, String> params) {
        // Returns true unless dd_sign is present and exactly "false". "False" or any other value
        // still leads to signing.
        return !params.containsKey("dd_sign") || !"false".equals(params.get("dd_sign"));
    }

    /**
     * The parameters are built in a fresh map, so the URL's own dd_sign never reaches shouldSign
     * and URL requests are always signed. addQueryParameter appends, so an existing query key with
     * the same name is sent twice.
     */
    public HttpUrl.Builder signUrl(Request originalRequest) {
        HttpUrl.Builder builder = originalRequest
                .url()
                .newBuilder()
                .scheme(originalRequest.url().scheme())
                .host(originalRequest.url().host());
        originalRequest.url().toString();
        HashMap<String, String> encryptParams = new HashMap<>();
        addCommonParams(encryptParams);

        for (Map.Entry<String, String> param : encryptParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder;
    }

    /**
     * 对带参数的表单进行签名
     */
    public FormBody signFormBody(FormBody oldBody) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        HashMap<String, String> encryptParams = new HashMap<>();
        // Body fields are copied first, so addCommonParams overwrites any duplicate names and a
        // dd_sign form field controls signing. A field repeated in the body keeps only its last
        // value.
        for (int i = 0; i < oldBody.size(); i++) {
            encryptParams.put(oldBody.name(i), oldBody.value(i));
        }
        addCommonParams(encryptParams);
        for (Map.Entry<String, String> entry : encryptParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if ("oaid".equals(key)) {
                formBuilder.add(key, "234561727273647371727");
            } else {
                formBuilder.add(key, value);
            }
        }
        return formBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        // Methods other than these four skip the switch and are sent unchanged.
        switch (originalRequest.method()) {
            case "POST":
            case "PUT":
                Request oldRequest = chain.request();
                FormBody formBody;
                RequestBody requestBody = oldRequest.body();
                if (requestBody instanceof FormBody) {
                    formBody = signFormBody((FormBody) requestBody);
                } else if (requestBody != null && requestBody.contentLength() != 0) {
                    // a JSON or multipart body stays as it is; the signed parameters go in the query
                    builder.url(signUrl(oldRequest).build());
                    // The break skips the form rebuild below, so the body stays as it is.
                    break;
                } else {
                    // A null or zero-length body is replaced by a form holding only the common
                    // parameters.
                    formBody = signFormBody(new FormBody.Builder().build());
                }
                builder.url(oldRequest.url())
                        .method(oldRequest.method(), formBody);
                break;
            case "GET":
            case "DELETE":
                long currentTime = System.currentTimeMillis();
                HttpUrl.Builder url = signUrl(originalRequest);
                Log.d("request api", "ParamsInterceptor time:" + (System.currentTimeMillis() - currentTime));
                // The original body is kept as it is. For GET it must be null, because OkHttp
                // rejects a GET with a body.
                builder.method(originalRequest.method(), originalRequest.body())
                        .url(url.build()).build();
                break;
        }
        return chain.proceed(builder.build());
    }
}
