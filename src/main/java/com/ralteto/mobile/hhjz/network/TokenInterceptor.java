/*
 * OkHttp interceptor that sends each request, reads the response body as text and checks JSON
 * results for auth error codes. An unauthorized code triggers a token refresh through
 * RetrofitManager's auth API, then a resend of the request re-signed by a ParamsInterceptor
 * helper. If the refresh gives up, the original response is returned and handed to
 * navigateToLogin. A forbidden code goes to navigateToLogin without a retry.
 */
package com.ralteto.mobile.hhjz.network;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.Token;
import com.ralteto.mobile.hhjz.helper.AccessTokenStore;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.constant.ErrorCode;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.NotifyLoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.SplashActivity;
import com.ralteto.mobile.hhjz.utils.LogoutManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    /**
     * retryCount and refreshFailed belong to this instance and are shared by every request through
     * the client. They are changed only while holding this instance's lock.
     */
    private int maxRetryCount = 2;
    private int retryCount = 0;
    private boolean refreshFailed = false;
    private ParamsInterceptor authHelper;

    public TokenInterceptor() {
        authHelper = new ParamsInterceptor();
    }

    private void navigateToLogin(String responseStr) {
        // Nothing happens while the splash screen is on top or when nobody is logged in.
        // FLAG_ACTIVITY_NEW_TASK is needed because the screens are started from the application
        // context.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity instanceof SplashActivity){
            return;
        }
        if (CurrentUser.isLoggedIn()) {
            // A forbidden response with an empty message logs the user out and opens
            // LoginActivity; any other case opens NotifyLoginActivity with the raw response text
            // as "intent_content".
            if (isLoginRequired(responseStr)) {
                new LogoutManager(topActivity).logout(null);
                Intent intent = new Intent();
                intent.setClass(QnApplication.getInstance(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QnApplication.getInstance().startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(QnApplication.getInstance(), NotifyLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("intent_content", responseStr);
                QnApplication.getInstance().startActivity(intent);
            }
        }
    }

    /**
     * 返回403且没有提示信息时，需要重新登录
     *
     * @param responseStr
     * @return
     */
    private boolean isLoginRequired(String responseStr) {
        // Example: err_code equal to forbiddenCode with an empty message gives true; a message
        // text, another code or an empty response gives false.
        if (!TextUtils.isEmpty(responseStr)) {
            HttpResult httpResult = JsonUtils.fromJson(responseStr, HttpResult.class);
            if (httpResult.getErr_code() == ErrorCode.forbiddenCode) {
                return TextUtils.isEmpty(httpResult.message);
            }
        }
        return false;
    }

    private boolean isTokenExpired(MediaType contentType, String responseStr) {
        boolean isExpired = false;
        // Only a media subtype of exactly "json" is parsed: application/json; charset=utf-8
        // qualifies, application/problem+json does not. A null parse or a success result counts as
        // not expired.
        if (contentType != null && TextUtils.equals("json", contentType.subtype())) {
            HttpResult httpResult = JsonUtils.fromJson(responseStr, HttpResult.class);
            if (httpResult == null) {
                return false;
            }
            if (httpResult.success) {
                return false;
            }
            if (httpResult.getErr_code() == ErrorCode.unauthorizedCode) {
                return true;
            }
        }
        return isExpired;
    }

    private boolean isTokenValid(MediaType contentType, String responseStr) {
        // Mirror of isTokenExpired with the default reversed: only a failed JSON result carrying
        // forbiddenCode gives false.
        boolean isValid = true;
        if (contentType != null && TextUtils.equals("json", contentType.subtype())) {
            HttpResult httpResult = JsonUtils.fromJson(responseStr, HttpResult.class);
            if (httpResult == null) {
                return true;
            }
            if (httpResult.success) {
                return true;
            }
            if (httpResult.getErr_code() == ErrorCode.forbiddenCode) {
                return false;
            }
        }
        return isValid;
    }

    /**
     * Synchronized so that concurrent 401s refresh one at a time. Calls made with retryCount 0, 1
     * and 2 each send a refresh request. The next call finds 3 > 2, sets refreshFailed instead and
     * starts the count again.
     * A refresh that brings new tokens starts the count again.
     */
    private synchronized void refreshToken() throws IOException {
        if (retryCount > maxRetryCount) {
            refreshFailed = true;
            retryCount = 0;
            return;
        }
        LogUtils.logDebug("TokenInterceptor", "refreshToken count:" + retryCount);
        retryCount++;
        HttpResult tokenHttpResult = RetrofitManager.getInstance().getAuthApi().refreshToken("your_client_id",
                "your_client_secret",
                "refresh_token",
                AccessTokenStore.getRefreshToken()).execute().body();
        // A null body or an unprocessable or unauthorized code recurses, and the lock is
        // reentrant, so one call can send three refresh requests (at counts 0, 1 and 2) before a
        // count of 3 sets refreshFailed.
        if (tokenHttpResult != null && tokenHttpResult.getErr_code() != ErrorCode.unprocessableCode && tokenHttpResult.getErr_code() != ErrorCode.unauthorizedCode) {
            LogUtils.logDebug("TokenInterceptor", "tokenHttpResult data:" + (tokenHttpResult.data != null));
            Token token = (Token) tokenHttpResult.data;
            if (token == null) {
                retryCount = 0;
                return;
            }
            // Both tokens go into the "access_token" preferences. A success without data still
            // resets the count and leaves refreshFailed false, so the request is resent with the
            // stored tokens unchanged.
            SpUtils.getByName("access_token").putString("access_token", token.access_token);
            SpUtils.getByName("access_token").putString("refresh_token", token.refresh_token);
            retryCount = 0;
        } else {
            LogUtils.logDebug("TokenInterceptor", "tokenHttpResult is null");
            refreshToken();
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        // The request always runs first; everything below only inspects and possibly replaces its
        // response.
        Response originalResponse = chain.proceed(original);
        long time = System.currentTimeMillis();
        original.url().toString();
        ResponseBody responseBody = originalResponse.body();
        if (responseBody == null){
            return originalResponse;
        }
        final BufferedSource source = responseBody.source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // clone buffer before reading from it
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = responseBody.contentType();
        String responseStr = null;
        if (contentType != null) {
            // contentType.charset falls back to UTF-8 when the header names none, so charset is
            // never null here.
            charset = contentType.charset(StandardCharsets.UTF_8);
        }
        if (charset != null) {
            responseStr = buffer.clone().readString(charset);
        }
        boolean isExpired = isTokenExpired(contentType, responseStr);
        if (isExpired) {
            LogUtils.logDebug("TokenInterceptor", "isTokenExpired true");
            boolean failed;
            // The refresh and the read-and-clear of the flag share one lock, so each failure
            // reaches exactly one request and no other request can clear the flag in between.
            synchronized (this) {
                refreshToken();
                failed = refreshFailed;
                refreshFailed = false;
            }
            if (failed) {
                navigateToLogin(responseStr);
                return originalResponse;
            }
            Request.Builder builder = original.newBuilder();
            HttpUrl.Builder httpBuilder = null;
            FormBody.Builder formBodyBuilder;
            FormBody formBody = null;
            // PATCH, HEAD and other methods match no case, so the builder still holds a copy of
            // the original request and it is resent unchanged.
            switch (original.method()){
                case "GET":
                case "DELETE":
                    // The URL is rebuilt by authHelper.signUrl; method and body stay as they were.
                    httpBuilder = authHelper.signUrl(original);
                    builder.
                            method(original.method(), original.body())
                    //根据原始的参数创建新的request
                            .url(httpBuilder.build())
                            .build();
                    break;
                case "POST":
                case "PUT":
                    RequestBody oldFormBody = original.body();
                    // A form body is passed through signFormBody. A non-form body of nonzero or
                    // unknown length keeps its body and only gets a signed URL. A missing or empty
                    // body is replaced by an empty form passed through signFormBody.
                    if (oldFormBody instanceof FormBody){
                        formBody = authHelper.signFormBody((FormBody) oldFormBody);
                    }else if (oldFormBody != null && oldFormBody.contentLength() != 0){
                        builder.url(authHelper.signUrl(original).build());
                        break;
                    }else {
                        formBodyBuilder = new FormBody.Builder();
                        formBody = formBodyBuilder.build();
                        formBody = authHelper.signFormBody(formBody);
                    }
                    // The URL stays as sent; only the body is replaced.
                    builder.url(original.url()).method(original.method(), formBody);
                    break;
            }

            if (originalResponse.body() != null) {
                // The first response is closed before the resend so its connection and buffered
                // body are released; the caller only receives the second response.
                originalResponse.body().close();
            }
            return chain.proceed(builder.build());
        }
        boolean isValid = isTokenValid(contentType, responseStr);
        // The response is still returned to the caller after navigateToLogin.
        if (!isValid) {
            LogUtils.logDebug("TokenInterceptor", "isTokenExpired inValid");
            navigateToLogin(responseStr);
        }
        // time is taken after the first proceed, so this figure leaves out the network call and
        // covers only body reading and the checks.
        Log.d("request api", "TokenInterceptor time:" + (System.currentTimeMillis() - time));
        return originalResponse;
    }
}
