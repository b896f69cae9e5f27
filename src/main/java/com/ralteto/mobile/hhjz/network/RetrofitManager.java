/*
 * Lazily built singleton holding one OkHttpClient and one Retrofit for the API base URL, plus the
 * service interfaces created from it. The client keeps a 10 MB disk cache in the app's cache
 * directory and uses 30 second timeouts. Its pool holds up to 32 idle connections for 5 minutes,
 * and interceptors run in the order added. reset closes the cache and idle connections and clears
 * the singleton, so the next getInstance call builds everything again.
 */
package com.ralteto.mobile.hhjz.network;

import android.util.Log;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.http.LoggerInterceptor;
import com.ralteto.mobile.hhjz.utils.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitManager {

    /**
     * volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile RetrofitManager instance;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private static final int CONNECT_TIMEOUT_SECONDS = 30;   // 连接超时时间
    private static final int READ_TIMEOUT_SECONDS = 30;      // 读取超时时间
    private static final int WRITE_TIMEOUT_SECONDS = 30;     // 写入超时时间
    private ApiService authApi;
    private ApiService2 extraApi;
    private ApiService4 commonApi;

    private RetrofitManager() {
        long time = System.currentTimeMillis();
        File cacheDir = new File(QnApplication.getInstance().getCacheDir(), "responses");
        // 10 * 1024 * 1024 is 10,485,760 bytes. Interceptors run in the order added, so
        // TokenInterceptor is innermost: requests it resends through its chain pass only what
        // comes after it, not the header and params interceptors.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);

        // 配置Cache（10MB缓存）
        okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)  // 可选：设置写入超时
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(new LoggerInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TokenInterceptor())  // 刷新token
                .build();
        // A call is adapted by the RxJava2 factory or, failing that, by DataCallAdapterFactory,
        // whichever accepts its return type; bodies are converted with Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.baseUrl)
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(DataCallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(okHttpClient).build();
        // ApiService2 is not created here; getExtraApi builds it on first use.
        authApi = retrofit.create(ApiService.class);
        commonApi = retrofit.create(ApiService4.class);
        Log.d("request api", "RetrofitManager time:" + (System.currentTimeMillis() - time));
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequests() {
        if (okHttpClient != null) {
            // Cancels queued and running calls of this client; their callers get a cancellation
            // failure.
            okHttpClient.dispatcher().cancelAll();
            Log.d("RetrofitManager", "cancelAll");
        }
    }

    /**
     * 调用重置方法，重新创建单例
     */
    public void reset() {
        // Closes this client's disk cache and idle connections and clears the static reference.
        // Holders of the old instance should fetch the new one; the next getInstance() builds it.
        synchronized (RetrofitManager.class) {
            if (okHttpClient != null) {
                Cache oldCache = okHttpClient.cache();
                if (oldCache != null) {
                    try {
                        oldCache.close();
                    } catch (IOException e) {
                        Log.w("RetrofitManager", "cache close failed", e);
                    }
                }
                okHttpClient.connectionPool().evictAll();
            }
            instance = null;  // 清空实例
        }
    }

    public ApiService getAuthApi() {
        return authApi;
    }

    public ApiService2 getExtraApi() {
        // Created on the first call and reused afterwards.
        if (extraApi == null) {
            extraApi = retrofit.create(ApiService2.class);
        }
        return extraApi;
    }

    public ApiService4 getCommonApi() {
        return commonApi;
    }

    public Retrofit getRetrofit(){
        return retrofit;
    }
}
