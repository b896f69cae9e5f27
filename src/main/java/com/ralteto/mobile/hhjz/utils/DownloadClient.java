/*
 * Downloads a URL to a local file through a lazily created singleton that owns its own Retrofit
 * ApiService over an OkHttp client with the Params and Header interceptors. downloadFile streams
 * the response body to disk on an RxJava I/O thread and reports percentage progress as it goes. It
 * then reports completion or error on the Android main thread through DownloadListener2. The
 * subscription is not returned, so the listener is the caller's only view of the outcome.
 */
package com.ralteto.mobile.hhjz.utils;

import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.HeaderInterceptor;
import com.ralteto.mobile.hhjz.network.ParamsInterceptor;
import com.ralteto.mobile.hhjz.network.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadClient {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile DownloadClient instance;
    private ApiService apiService;

    /**
     * Sets 30 s connect, read and write timeouts and a pool that keeps up to 32 idle connections
     * for 5 minutes. ParamsInterceptor runs before HeaderInterceptor, in the order they are added.
     */
    private DownloadClient() {
        //创建一个OkHttpClient并设置超时时间
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .build();

        // The Retrofit instance stays local; only the ApiService created from it is kept, and its
        // calls return RxJava2 types through the call adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static DownloadClient getInstance() {
        if (instance == null) {
            // The lock object is RetrofitManager.class, so creation here contends with any other
            // code that synchronizes on that class.
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new DownloadClient();
                }
            }
        }
        return instance;
    }

    public void downloadFile(String url, final String path, final DownloadListener2 listener) {
        // Runs synchronously on the caller's thread, before any network work is scheduled.
        listener.onStart();
        // The request and the file writing both run on the I/O scheduler. The later switch to the
        // main thread makes onCompleted and the error callback run on the UI thread.
        apiService.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        float current = 0;
                        // Kept as float so that current / total is not integer division.
                        // contentLength is -1 when the server sends no length, and the computed
                        // percent then comes out negative.
                        float total = responseBody.contentLength();

                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = responseBody.byteStream();
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                // Example: after 2048 of 8192 bytes, percent = (2048 / 8192) * 100
                                // = 25. onProgress is called on the I/O thread, so listeners that
                                // touch views must switch threads.
                                current += len;
                                //计算下载百分比
                                int percent = (int) ((current / total) * 100);
                                //回调下载进度
                                listener.onProgress(percent);
                            }
                            fos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rethrowing turns a write failure into an Rx error, which is
                            // delivered to onError on the main thread and skips onCompleted.
                            throw e;
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failure while closing is reported here on the I/O thread and
                                // does not end the chain, so onCompleted can still follow.
                                listener.onError(e.getMessage());
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody data) throws Exception {
                        listener.onCompleted();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * 下载进度回调接口
     */
    public interface DownloadListener2 {
        /**
         * onStart arrives on the caller's thread and onProgress on an I/O thread; onCompleted and
         * onError from the subscriber arrive on the main thread.
         */
        void onStart();
        void onProgress(int progress);
        void onCompleted();
        void onError(String error);
    }
}
