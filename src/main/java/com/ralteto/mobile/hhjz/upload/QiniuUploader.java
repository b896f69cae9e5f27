/*
 * Uploads local files to Qiniu cloud storage through one shared UploadManager and reports each
 * result as a URL built by joining a base domain with the stored key. Two credential sets are
 * cached on the singleton: a normal upload token with its domain, and a security token with its
 * domain that the video paths use. When a set is missing, it is fetched from the app's auth API
 * and stored both in these fields and through SpUtils before the upload starts. Each upload first
 * checks the path: an empty path or a missing file fails, and a path that TextUtil.isHttpUrl
 * accepts is returned unchanged. A failure with status 401 or -5 leads to one token refetch and
 * re-upload, 403 gives an unsupported-format message, and a broken network asks the user to upload
 * again.
 */
package com.ralteto.mobile.hhjz.upload;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {

    private static final String TAG = "QiNiuManager";

    /**
     * Base URL joined with keys from normal-token uploads. It starts from OnlineConfig when the
     * singleton is built and is replaced through setDomain each time fetchUploadToken succeeds.
     */
    private String domain = OnlineConfig.getInstance().getQinNiuDomain();
    /**
     * Base URL for video uploads. It stays null until fetchToken or setSecurityDomain sets it, and
     * uploadVideoFile takes its direct path only when this field and securityToken are both
     * non-empty.
     */
    private String securityDomain;
    /**
     * Cached normal upload token. Null or empty makes the public upload methods fetch one first.
     * No expiry is tracked, so a stale token shows up only as an upload failing with 401 or -5,
     * and the error handlers then refetch it.
     */
    private String uploadToken;

    /**
     * Cached video token, set together with securityDomain by fetchToken.
     */
    private String securityToken;

    /**
     * Scene names sent to getUploadTokenForScene. fetchUploadToken always requests NORMAL_TYPE,
     * and both video paths pass VIDEO_TYPE to fetchToken.
     */
    private static final String VIDEO_TYPE = "video";
    private static final String NORMAL_TYPE = "normal";

    /**
     * One SDK upload manager shared by every upload in this class; its timeouts, scheme and zone
     * are fixed once in the constructor.
     */
    private final UploadManager uploadManager;

    /**
     * Declared volatile so that the double-checked locking in getInstance never publishes a
     * reference to an instance whose constructor has not finished.
     */
    private static volatile QiniuUploader instance;


    /**
     * Sets a 30 second connect timeout and a 60 second response timeout. Without the override,
     * uploads use https and FixedZone.zone0. With the override, they use plain http to a zone that
     * holds only that one host.
     */
    private QiniuUploader() {
        // A setting points uploads at another host over http: the system property qiniu.up.host
        // ("host:port"), which runs and tests set to the server stand-in on this machine.
        String upHost = System.getProperty("qiniu.up.host");
        if (upHost != null) {
            // the host the SDK asks for a bucket's zone before an upload
            Config.preQueryHost = upHost;
        }
        // 创建 Configuration
        Configuration config = new Configuration.Builder()
                .connectTimeout(30)           // 链接超时
                .useHttps(upHost == null)     // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(upHost == null ? FixedZone.zone0 : new FixedZone(new String[]{upHost}))        // 设置区域
                .build();

        // 创建 UploadManager 实例
        uploadManager = new UploadManager(config);
    }

    /**
     * Creates the one instance lazily; the second null check inside the lock keeps two racing
     * threads from building two upload managers. The token fetchers write back through
     * getInstance, so the fields they set are the ones every later upload reads.
     */
    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                if (instance == null) {
                    instance = new QiniuUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 设置视频上传安全token
     */
    public void setSecurityToken(String securityToken) {
        // Called by fetchToken after each video token response. A non-empty value here, together
        // with securityDomain, lets uploadVideoFile skip the fetch.
        this.securityToken = securityToken;
    }

    // 上传文件
    public void uploadFile(String filePath, String key, final ResultCallback callback) {
        // The path is checked before the token here, so an empty path or a missing file fails
        // without any network request.
        if (TextUtils.isEmpty(filePath)) {
            callback.fail("文件资源不存在");
            return;
        }
        if (TextUtil.isHttpUrl(filePath)) {
            // 已经上传过的文件
            callback.succeed(filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callback.fail("文件资源不存在");
            return;
        }
        // Without a cached token, uploadNormal fetches one and uploads. On that path, every
        // failure is reported as info.toString(), with no 401 retry and no 403 message.
        if (uploadToken == null || TextUtils.isEmpty(uploadToken)) {
            uploadNormal(filePath, key, callback);
            return;
        }

        LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
        // On success, succeed is called directly inside the completion handler. Every failure is
        // posted to the main thread and handed to handleNormalError, which may refetch the token
        // and upload once more.
        uploadManager.put(filePath, key, uploadToken, (called_key, info, object) -> {
            LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
            if (info.isOK()) {
                LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                // called_key is the key the SDK reports back. For example, a domain of "media" and
                // a key of "a.png" give "media/a.png".
                callback.succeed(joinUrl(domain, called_key));
            } else {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        handleNormalError(filePath, info, key, callback);
                    }
                });
            }
        }, null);
    }

    // 上传文件
    public void uploadFileWithProgress(String filePath, String key, final ProgressCallback callback) {
        // On this path the upload goes through uploadNormalWithProgress, which reports progress
        // through callback.progress.
        if (uploadToken == null || TextUtils.isEmpty(uploadToken)) {
            // The wrapper turns the ProgressCallback into the cancelable type. Its isCanceled
            // always returns false, so this upload cannot be stopped. On this branch the path
            // checks run only after the token arrives.
            uploadNormalWithProgress(filePath, key, new CancelableProgressCallback() {
                @Override
                public void progress(String key, double percent) {
                    callback.progress(key, percent);
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void succeed(String url) {
                    callback.succeed(url);
                }

                @Override
                public void fail(String error) {
                    callback.fail(error);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            callback.fail("文件资源不存在");
            return;
        }
        if (TextUtil.isHttpUrl(filePath)) {
            // 已经上传过的文件
            callback.succeed(filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callback.fail("文件资源不存在");
            return;
        }

        LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
        // Unlike uploadFile, a broken network fails at once with the retry prompt instead of
        // reaching handleNormalError. succeed is still called directly from the completion
        // handler.
        uploadManager.put(filePath, key, uploadToken, (called_key, info, object) -> {
            LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
            if (info.isOK()) {
                LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                callback.succeed(joinUrl(domain, called_key));
            } else if(info.isNetworkBroken()){
                LogUtils.logDebug("wtf", "网络出错 thread->"+Thread.currentThread());
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail("网络出错，请重新上传");
                    }
                });
            }else {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        handleNormalError(filePath, info, key, callback);
                    }
                });
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Each SDK progress report is reposted through AsyncRun.runInMain, so
                // callback.progress runs on the main thread as ProgressCallback documents.
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.progress(key, percent);
                    }
                });
            }
        }, null));
    }

    // 上传文件
    public void uploadFileCancelable(String filePath, String key, final CancelableProgressCallback callback) {
        // Follows the same flow as uploadFileWithProgress, with two differences: the caller's own
        // isCanceled is polled, and success is also posted to the main thread. Without a cached
        // token, the caller's callback is passed unchanged to uploadNormalWithProgress, so
        // cancellation works on that path too.
        if (uploadToken == null || TextUtils.isEmpty(uploadToken)) {
            uploadNormalWithProgress(filePath, key, callback);
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            callback.fail("文件资源不存在");
            return;
        }
        if (TextUtil.isHttpUrl(filePath)) {
            // 已经上传过的文件
            callback.succeed(filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callback.fail("文件资源不存在");
            return;
        }

        LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());

        // The result is sorted three ways: OK goes to succeed, a broken network goes to the retry
        // prompt, and any other status goes to handleNormalProgressError, which refetches the
        // token only for 401 or -5.
        uploadManager.put(filePath, key, uploadToken, (called_key, info, object) -> {
            LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
            if (info.isOK()) {
                LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.succeed(joinUrl(domain, called_key));
                    }
                });
            } else if(info.isNetworkBroken()){
                LogUtils.logDebug("wtf", "网络出错 thread->"+Thread.currentThread());
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail("网络出错，请重新上传");
                    }
                });
            }else {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        handleNormalProgressError(filePath, info, key, callback);
                    }
                });
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.progress(key, percent);
                    }
                });
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The SDK polls this while the upload runs; returning true asks it to stop the
                // upload.
                return callback.isCanceled();
            }
        }));
    }

    /**
     * 获取 token 后上传
     */
    private void uploadNormal(String filePath, String key, final ResultCallback callback) {
        // fetchUploadToken updates uploadToken and domain before onSuccess runs. The put below
        // therefore uses the new token, and handleResult joins the key onto the new domain.
        fetchUploadToken(new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                uploadManager.put(filePath, key, token, (called_key, info, object) -> handleResult(callback, called_key, info, object), null);
            }

            @Override
            public void onFailure(String message) {
                // The message is either the API error or the exception message from parsing the
                // token response.
                callback.fail(message);
            }

            // Reports succeed with the joined URL, or fail with the raw response text. Neither
            // call is posted to the main thread here.
            private void handleResult(ResultCallback callback, String called_key, ResponseInfo info,
                                      JSONObject object) {
                if (info.isOK()) {
                    callback.succeed(joinUrl(domain, called_key));
                } else {
                    callback.fail(info.toString());
                }
            }
        });
    }

    /**
     * 获取 token 后带进度上传
     */
    private void uploadNormalWithProgress(String filePath, String key, final CancelableProgressCallback callback) {
        fetchUploadToken(new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                // The path checks run only after the token arrives, so an empty or missing path
                // still costs one token request before it fails.
                if (TextUtils.isEmpty(filePath)) {
                    callback.fail("文件资源不存在");
                    return;
                }
                if (TextUtil.isHttpUrl(filePath)) {
                    // 已经上传过的文件
                    callback.succeed(filePath);
                    return;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    callback.fail("文件资源不存在");
                    return;
                }

                LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
                uploadManager.put(filePath, key, token, (called_key, info, object) -> handleResult(callback, filePath, key, called_key, info, object), new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.progress(key, percent);
                            }
                        });
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return callback.isCanceled();
                    }
                }));
            }

            @Override
            public void onFailure(String message) {
                // A token fetch failure is posted to the main thread, which matches the threading
                // CancelableProgressCallback documents.
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(message);
                    }
                });
            }

            // OK posts succeed with the refreshed domain, and a broken network posts the retry
            // prompt. Any other status goes to handleNormalProgressError, which for 401 or -5
            // fetches yet another token and uploads once more.
            private void handleResult(CancelableProgressCallback callback, String filePath, String key, String called_key, ResponseInfo info,
                                      JSONObject object) {
                LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
                if (info.isOK()) {
                    LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.succeed(joinUrl(domain, called_key));
                        }
                    });
                } else if(info.isNetworkBroken()){
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail("网络出错，请重新上传");
                        }
                    });
                }else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            handleNormalProgressError(filePath, info, key, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * 标准上传报错处理
     */
    private void handleNormalError(String filePath, ResponseInfo info, String key, ResultCallback callback) {
        // Only 401 and -5 lead to a refetch and retry. The retry's result goes to the inner
        // handleResult, which never calls back into this method, so at most one retry is made per
        // failed upload.
        if (info.statusCode == 401 || info.statusCode == -5) {
            // token过期/无效
            fetchUploadToken(new TokenCallback() {
                @Override
                public void onSuccess(String token) {
                    LogUtils.logDebug(TAG, "thread0:"+Thread.currentThread().getName());
                    // The retry reuses the original path and key. On success, the key is joined
                    // onto the domain that fetchUploadToken has just stored.
                    uploadManager.put(filePath, key, token, (called_key, newInfo, object) -> {
                        handleResult(callback, info, called_key, newInfo, object);
                    }, null);
                }

                // If the token fetch fails, the user sees a toast and the ResultCallback gets
                // fail.
                @Override
                public void onFailure(String message) {
                    LogUtils.logDebug(TAG, "thread1:" + Thread.currentThread().getName());
                    ToastUtils.show("token 失效：" + message);
                    callback.fail("token 失效：" + message);
                }

                // info1 is the first attempt's response and info is the retry's. A 403 on the
                // retry builds the format message from info1's text; any other failure uses the
                // retry's text.
                private void handleResult(ResultCallback callback, ResponseInfo info1, String called_key, ResponseInfo info, JSONObject object) {
                    if (info.isOK()) {
                        callback.succeed(joinUrl(domain, called_key));
                    } else if (info.statusCode == 403) {
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.fail("不支持的格式，请上传MP3、MP4、WMV格式的文件" + info1.toString());
                            }
                        });
                    } else {
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.fail(info.toString());
                            }
                        });
                    }
                }
            });
        } else if (info.statusCode == 403) {
            // A 403 is reported as the unsupported-format message followed by the response text.
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    callback.fail("不支持的格式，请上传MP3、MP4、WMV格式的文件" + info.toString());
                }
            });
        } else {
            // Any other status, including a broken network, ends with fail and the response text,
            // without a retry.
            LogUtils.logDebug(TAG, "thread2:" + Thread.currentThread().getName());
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    callback.fail(info.toString());
                }
            });
        }
    }

    /**
     * 含有进度上传报错处理
     */
    private void handleNormalProgressError(String filePath, ResponseInfo info, String key, CancelableProgressCallback callback) {
        // 401 and -5 fetch a new normal token and upload again. A retry that fails with 401 or -5
        // again fails at once; other retry failures come back through this method.
        if (info.statusCode == 401 || info.statusCode == -5) {
            // token过期/无效
            fetchUploadToken(new TokenCallback() {
                // The path is checked again before re-uploading, so a file removed between the
                // attempts fails with the missing-file message instead of inside the SDK.
                @Override
                public void onSuccess(String token) {
                    if (TextUtils.isEmpty(filePath)) {
                        callback.fail("文件资源不存在");
                        return;
                    }
                    if (TextUtil.isHttpUrl(filePath)) {
                        // 已经上传过的文件
                        callback.succeed(filePath);
                        return;
                    }
                    File file = new File(filePath);
                    if (!file.exists()) {
                        callback.fail("文件资源不存在");
                        return;
                    }

                    LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
                    // The retry keeps the caller's progress reporting and cancellation, so the
                    // progress shown can restart for the second attempt.
                    uploadManager.put(filePath, key, token, (called_key, info, object) -> handleResult(callback, filePath, key, called_key, info, object), new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.progress(key, percent);
                                }
                            });
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return callback.isCanceled();
                        }
                    }));
                }

                // A failed token refetch shows a toast and fails the callback, and both run inside
                // a main-thread post.
                @Override
                public void onFailure(String message) {
                    LogUtils.logDebug(TAG, "thread1:" + Thread.currentThread().getName());
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("token 失效：" + message);
                            callback.fail("token 失效：" + message);
                        }
                    });
                }

                private void handleResult(CancelableProgressCallback callback, String filePath, String key, String called_key, ResponseInfo info,
                                          JSONObject object) {
                    LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
                    if (info.isOK()) {
                        LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.succeed(joinUrl(domain, called_key));
                            }
                        });
                    } else if(info.isNetworkBroken()){
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.fail("网络出错，请重新上传");
                                    }
                                });
                            }
                        });
                    }else {
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                if (info.statusCode == 401 || info.statusCode == -5) {
                                    callback.fail(info.toString());
                                } else {
                                    handleNormalProgressError(filePath, info, key, callback);
                                }
                            }
                        });
                    }
                }
            });
        } else if (info.statusCode == 403) {
            // A 403 fails with the unsupported-format message followed by the response text, and
            // no retry is made.
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail("不支持的格式，请上传MP3、MP4、WMV格式的文件" + info.toString());
                        }
                    });
                }
            });
        } else {
            // Statuses other than 401, -5 and 403 are logged and reported as the raw response
            // text.
            LogUtils.logDebug(TAG, "thread2:" + Thread.currentThread().getName());
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug(TAG, info.toString());
                    callback.fail(info.toString());
                }
            });
        }
    }

    /**
     * 获取视频 token 后上传
     */
    private void uploadVideo(String filePath, String key, final CancelableProgressCallback callback) {
        // fetchToken stores the video token and its domain in securityToken and securityDomain
        // before onSuccess runs. handleResult can therefore join the key onto securityDomain, and
        // later video uploads can use the direct path.
        fetchToken(new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                if (TextUtils.isEmpty(filePath)) {
                    callback.fail("文件资源不存在");
                    return;
                }
                if (TextUtil.isHttpUrl(filePath)) {
                    // 已经上传过的文件
                    callback.succeed(filePath);
                    return;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    callback.fail("文件资源不存在");
                    return;
                }

                LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
                uploadManager.put(filePath, key, token, (called_key, info, object) -> handleResult(callback, filePath, key, called_key, info, object), new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.progress(key, percent);
                            }
                        });
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return callback.isCanceled();
                    }
                }));
            }

            @Override
            public void onFailure(String message) {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(message);
                    }
                });
            }

            // Same three-way routing as the normal progress path, except that success uses
            // securityDomain and other failures go to handleVideoError.
            private void handleResult(CancelableProgressCallback callback, String filePath, String key, String called_key, ResponseInfo info,
                                      JSONObject object) {
                LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
                if (info.isOK()) {
                    LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.succeed(joinUrl(securityDomain, called_key));
                        }
                    });
                } else if(info.isNetworkBroken()){
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail("网络出错，请重新上传");
                        }
                    });
                }else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            handleVideoError(filePath, info, key, callback);
                        }
                    });
                }
            }
        }, VIDEO_TYPE);
    }

    /**
     * 视频上传报错处理
     */
    private void handleVideoError(String filePath, ResponseInfo info, String key, CancelableProgressCallback callback) {
        // For video, 401 or -5 fetches a new video token and uploads once more. A retry that fails
        // with 401 or -5 again is reported straight away with info.toString(). Other retry
        // failures come back into this method, and since they are not 401 or -5, they end in fail
        // without another fetch.
        if (info.statusCode == 401 || info.statusCode == -5) {
            // token过期/无效
            fetchToken(new TokenCallback() {
                @Override
                public void onSuccess(String token) {
                    if (TextUtils.isEmpty(filePath)) {
                        callback.fail("文件资源不存在");
                        return;
                    }
                    if (TextUtil.isHttpUrl(filePath)) {
                        // 已经上传过的文件
                        callback.succeed(filePath);
                        return;
                    }
                    File file = new File(filePath);
                    if (!file.exists()) {
                        callback.fail("文件资源不存在");
                        return;
                    }

                    LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
                    // The re-upload keeps the caller's progress handler and cancellation signal,
                    // and on success it joins the key onto the refreshed securityDomain.
                    uploadManager.put(filePath, key, token, (called_key, info, object) -> handleResult(callback, filePath, key, called_key, info, object), new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.progress(key, percent);
                                }
                            });
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return callback.isCanceled();
                        }
                    }));
                }

                @Override
                public void onFailure(String message) {
                    LogUtils.logDebug(TAG, "thread1:" + Thread.currentThread().getName());
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("token 失效：" + message);
                            callback.fail("token 失效：" + message);
                        }
                    });
                }

                private void handleResult(CancelableProgressCallback callback, String filePath, String key, String called_key, ResponseInfo info,
                                          JSONObject object) {
                    LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
                    if (info.isOK()) {
                        LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.succeed(joinUrl(securityDomain, called_key));
                            }
                        });
                    } else if(info.isNetworkBroken()){
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.fail("网络出错，请重新上传");
                                    }
                                });
                            }
                        });
                    }else {
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                if (info.statusCode == 401 || info.statusCode == -5) {
                                    callback.fail(info.toString());
                                } else {
                                    handleVideoError(filePath, info, key, callback);
                                }
                            }
                        });
                    }
                }
            }, VIDEO_TYPE);
        } else if (info.statusCode == 403) {
            // A 403 fails with the unsupported-format message followed by the response text, and
            // no retry is made.
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail("不支持的格式，请上传MP3、MP4、WMV格式的文件" + info.toString());
                        }
                    });
                }
            });
        } else {
            // Any other status is logged and passed to fail as the raw response text.
            LogUtils.logDebug(TAG, "thread2:" + Thread.currentThread().getName());
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug(TAG, info.toString());
                    callback.fail(info.toString());
                }
            });
        }
    }

    /**
     * 获取普通文件上传 token
     */
    public void fetchUploadToken(TokenCallback callback) {
        // The response body is read once as text and must have the shape
        // {"data":{"upload_token":…,"domain":…}}. If either field is missing, JSONException goes
        // to onFailure.
        RetrofitManager.getInstance().getAuthApi().getUploadTokenForScene(NORMAL_TYPE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(String error) {
                        if (callback != null) callback.onFailure(error);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        try {
                            String content = result.string();
                            JSONObject res = new JSONObject(content);
                            JSONObject data = res.getJSONObject("data");
                            String qiNiuToken = data.getString("upload_token");
                            String qiNiuDomain = data.getString("domain");
                            // Both values are saved through SpUtils under qiniu_token and
                            // qiniu_token_domain, then pushed into the singleton before
                            // callback.onSuccess. An upload started from onSuccess therefore
                            // already sees the new token and domain.
                            SpUtils.getByName("qiniu_token").putString("qiniu_token", qiNiuToken);
                            SpUtils.getByName("qiniu_token").putString("qiniu_token_domain", qiNiuDomain);
                            QiniuUploader.getInstance().setUploadToken(qiNiuToken);
                            QiniuUploader.getInstance().setDomain(qiNiuDomain);
                            if (callback != null) callback.onSuccess(qiNiuToken);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取视频文件上传 token
     *
     * @param type     视频 : video
     *                 普通 : normal
     */
    public void fetchToken(TokenCallback callback, String type) {
        // Parses the response the same way as fetchUploadToken. Whatever type is passed, the
        // result goes to the security fields and to the qiniu_security_* keys.
        RetrofitManager.getInstance().getAuthApi().getUploadTokenForScene(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(String error) {
                        if (callback != null) callback.onFailure(error);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        try {
                            String content = result.string();
                            JSONObject res = new JSONObject(content);
                            JSONObject data = res.getJSONObject("data");
                            String qiNiuToken = data.getString("upload_token");
                            String qiNiuDomain = data.getString("domain");
                            SpUtils.getByName("qiniu_token").putString("qiniu_security_token", qiNiuToken);
                            SpUtils.getByName("qiniu_token").putString("qiniu_security_domain", qiNiuDomain);
                            QiniuUploader.getInstance().setSecurityToken(qiNiuToken);
                            QiniuUploader.getInstance().setSecurityDomain(qiNiuDomain);
                            if (callback != null) callback.onSuccess(qiNiuToken);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure(e.getMessage());
                        }
                    }
                });
    }

    /**
     * onSuccess receives the token after the singleton's fields have been updated. onFailure
     * receives the API error or a parsing exception message.
     */
    public interface TokenCallback {
        void onSuccess(String token);

        void onFailure(String message);
    }


    /**
     * 上传视频
     */
    public void uploadVideoFile(String filePath, String key, final CancelableProgressCallback callback) {
        // The direct path needs both securityToken and securityDomain, because success joins the
        // key onto securityDomain. If either is missing, uploadVideo fetches both first and checks
        // the path only after that.
        if (securityToken == null || securityDomain == null
                || TextUtils.isEmpty(securityToken)
                || TextUtils.isEmpty(securityDomain)) {
            uploadVideo(filePath, key, callback);
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            callback.fail("文件资源不存在");
            return;
        }
        if (TextUtil.isHttpUrl(filePath)) {
            // 已经上传过的文件
            callback.succeed(filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callback.fail("文件资源不存在");
            return;
        }

        LogUtils.logDebug(TAG, "start1:" + System.currentTimeMillis());
        // Uploads with the cached video token. Success, a broken network and other failures are
        // each posted to the main thread, and other failures go to handleVideoError.
        uploadManager.put(filePath, key, securityToken, (called_key, info, object) -> {
            LogUtils.logDebug(TAG, "start2:" + System.currentTimeMillis());
            if (info.isOK()) {
                LogUtils.logDebug(TAG, "start3:" + System.currentTimeMillis());
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.succeed(joinUrl(securityDomain, called_key));
                    }
                });
            } else if(info.isNetworkBroken()){
                LogUtils.logDebug("wtf", "网络出错 thread->"+Thread.currentThread());
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail("网络出错，请重新上传");
                    }
                });
            }else {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        // A 401 or -5 here makes handleVideoError fetch a new video token and
                        // upload once more.
                        handleVideoError(filePath, info, key, callback);
                    }
                });
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.progress(key, percent);
                    }
                });
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return callback.isCanceled();
            }
        }));
    }

    /**
     * Puts exactly one slash between base and key, and only when the base lacks a trailing one:
     * "media" + "v.mp4" and "media/" + "v.mp4" both give "media/v.mp4". A key that starts with a
     * slash is not trimmed. domain must be non-null, because endsWith is called on it.
     */
    private String joinUrl(String domain, String fileKey) {
        if (domain.endsWith("/")) {
            return domain + fileKey;
        }
        return domain + "/" + fileKey;
    }

    /******************************** 以下为回调相关 ****************************************************/

    public interface ResultCallback {
        /**
         * succeed receives the joined URL, or the input path itself when TextUtil.isHttpUrl
         * accepts it. fail receives either a fixed message or the SDK's ResponseInfo text.
         */
        void succeed(String url);

        void fail(String error);
    }

    /**
     * progress is called on the main thread with the key and percent that the SDK reports.
     */
    public interface ProgressCallback extends ResultCallback {
        void progress(String key, double percent);
    }

    /**
     * progress, succeed and fail are called on the main thread. isCanceled is polled from upload
     * threads.
     */
    public interface CancelableProgressCallback extends ResultCallback {
        void progress(String key, double percent);

        boolean isCanceled();
    }

    /**
     * Set by fetchUploadToken. Once it is non-empty, the public normal upload methods use it
     * directly without fetching.
     */
    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setDomain(String domain) {
        // Also passes the domain to AppContextHolder.updateDomain, so every successful normal
        // token fetch updates it there as well.
        this.domain = domain;
        AppContextHolder.updateDomain(domain);
    }

    public void setSecurityDomain(String securityDomain) {
        // fetchToken sets this together with securityToken; uploadVideoFile needs both before it
        // uploads without fetching.
        this.securityDomain = securityDomain;
    }
}
