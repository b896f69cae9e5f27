/*
 * Runs the application's startup and tracks whether any activity is visible. onCreate first lets
 * the base class inject, then records the start time, publishes the instance and writes the base
 * URL before third-party setup. Part of that setup runs on a separate thread started from
 * initSdks, at the same time as the rest of onCreate. A lifecycle callback counts started minus
 * stopped activities. At zero it marks the app as in the background and stamps the time. The next
 * start restores floating views, may launch AdBackStageActivity after two minutes away, and posts
 * events.
 */
package com.nex3z.flowlayout2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.opensource.svgaplayer.SVGAParser;
import com.ralteto.mobile.hhjz.event.CloseEvent;
import com.ralteto.mobile.hhjz.event.DismissEvent;
import com.ralteto.mobile.hhjz.event.ShowEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.ThirdLibInitHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.LocaleUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.helper.KeyBoardHelper;
import com.ralteto.mobile.hhjz.ui.flower.activity.X5JingDongWebActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.X5TaoBaoWebActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.AdBackStageActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.OrderHelper;
import com.ralteto.mobile.hhjz.utils.ApiUrls;
import com.ralteto.mobile.hhjz.utils.CrashHandler;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;
import com.ralteto.mobile.hhjz.utils.WindowUtils;
import com.tencent.bugly.beta.Beta;

import dagger.hilt.android.HiltAndroidApp;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@HiltAndroidApp
public class QnApplication extends HiltBaseApplication {

    /**
     * Set in onCreate before any init step, and null until then; the steps that pass instance to
     * libraries, registerActivityCallbacks among them, depend on that order.
     */
    public static QnApplication instance;
    /**
     * Epoch milliseconds taken right after super.onCreate, used for the elapsed time logged at the
     * end of onCreate.
     */
    public static long startTime;
    /**
     * False at first; it becomes true only when activityCount drops to zero, and the next
     * onActivityStarted clears it.
     */
    private boolean isRunInBackground;
    /**
     * Started minus stopped activities; only the lifecycle callbacks change it.
     */
    private int activityCount;
    /**
     * Zero until the app first goes to the background or setLastBackgroundTime is called.
     */
    private static long lastBackgroundTime;
    /**
     * Numbers the SVGA pool threads; it starts at 0, so the first thread is #1.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(0);

    /**
     * Runs on the thread started by startBackgroundInit, in this fixed order; initEmpty does
     * nothing.
     */
    private void initInBackground() {
        DeviceUtil.getUserAgent();
        initEmpty();
        initX5();
        initFeedBack();
        initCrashReporting();
        initVideoPlayer();
    }

    /**
     * Lets other code replace the timestamp that isBackgroundTimeout measures from.
     */
    public static void setLastBackgroundTime(long lastBackgroundTime) {
        QnApplication.lastBackgroundTime = lastBackgroundTime;
    }

    private void initHttpCache() {
        File httpCacheDir = new File(getExternalFilesDir(null), "svga");
        // 128 * 1024 * 1024 = 134,217,728 bytes; the product fits in an int before it is widened
        // to long.
        long httpCacheSize = 128 * 1024 * 1024; // 128 MiB
        try {
            // An IOException is swallowed, so startup continues without the response cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * 超过2分钟
     */
    public static boolean isBackgroundTimeout() {
        // The threshold is 1000 * 60 * 2 = 120,000 ms. Coming back 120,001 ms after
        // lastBackgroundTime gives true, and exactly 120,000 gives false. While lastBackgroundTime
        // is still 0 the result is true.
        return System.currentTimeMillis() - lastBackgroundTime > 1000 * 60 * 2;
    }

    public static QnApplication getInstance() {
        // Returns null if called before onCreate has run.
        return instance;
    }

    private void registerActivityCallbacks() {
        // Registers on instance, so this must run after onCreate assigns it.
        instance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Runs on every start, before the background check.
                KeyBoardHelper.INSTANCE.register(activity);
                LogUtils.logDebug("QnApplication", "onActivityStarted");
                // Example: A starts (1), B starts (2), A stops (1), B stops (0), and the app
                // counts as in the background. When one activity replaces another, the new one
                // starts before the old one stops, so the count stays above zero.
                activityCount++;
                // Only the first start after going to the background takes this branch; the very
                // first launch skips it because the flag starts false.
                if (isRunInBackground) {
                    isRunInBackground = false;
                    LogUtils.logDebug("QnApplication", "isRunInBackground=false");
                    if (CurrentUser.isLoggedIn()) {
                        WindowUtils.INSTANCE.restoreCallView();
                        WindowUtils.INSTANCE.restoreOrderView();
                        OrderHelper.INSTANCE.checkIsExistOrder();
                    }
                    // isBackgroundTimeout measures from the time stamped in onActivityStopped.
                    if (QnApplication.isBackgroundTimeout() && CurrentUser.isLoggedIn()) {
                        AdBackStageActivity.start(QnApplication.instance);
                    }
                    // Which of these two events is posted depends on the activity being started;
                    // DismissEvent below is posted as sticky in every case.
                    if (activity instanceof X5TaoBaoWebActivity) {
                        EventBusHelper.postEvent(new CloseEvent());
                    } else if (activity instanceof X5JingDongWebActivity) {
                        EventBusHelper.postEvent(new ShowEvent());
                    }
                    EventBusHelper.postStickyEvent(new DismissEvent());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.logDebug("QnApplication", "onActivityStopped");
                activityCount--;
                // Only the step down to zero hides the views and stamps the time.
                if (activityCount == 0) {
                    LogUtils.logDebug("QnApplication", "isRunInBackground=true");
                    isRunInBackground = true;
                    lastBackgroundTime = System.currentTimeMillis();
                    WindowUtils.INSTANCE.hideCallView();
                    WindowUtils.INSTANCE.hideOrderView();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initCrashReporting() {
        ThirdLibInitHelper.INSTANCE.initBugly(instance);
    }

    private void initEmpty() {
    }

    private void initGlobalConfig() {
        // Saves releaseBaseUrl under domain in the global store and applies it; onCreate runs this
        // before the SDK setup calls.
        SpUtils.getByName("global").putString("domain", ApiUrls.releaseBaseUrl);
        ApiUrls.setBaseUrl(ApiUrls.releaseBaseUrl);
    }

    private void initFeedBack() {
        ThirdLibInitHelper.INSTANCE.initFeedBack(instance);
    }

    private void initFragmentation() {
        me.yokeyword.fragmentation.Fragmentation.builder()
                .stackViewMode(0)
                .debug(false)
                .install();
    }

    private void initLocale() {
        // Below API 26 the locale is forced to zh; on 26 and above this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LocaleUtils.setLocale(instance, "zh");
        }
    }

    private void initVideoPlayer() {
        // Installs an ExoPlayer-based factory as the global player config; this runs on the
        // background thread.
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build();
        VideoViewManager.setConfig(config);
    }

    private void initRongIM() {
        ThirdLibInitHelper.INSTANCE.initRongIM(instance);
    }

    private void initSdks() {
        ToastUtils.setEnabled(true);
        CrashHandler.getInstance().init(instance);
        initFragmentation();
        // Must run before any activity has started; otherwise activityCount would miss the earlier
        // starts and could go negative.
        registerActivityCallbacks();
        AppDatabaseProvider.getInstance().initDatabase(instance);

        // Starts initInBackground on a plain new thread and returns at once, so the steps below
        // and initHttpCache run alongside it.
        startBackgroundInit();
        initLocale();
        LogUtils.enableLogging(false);
        ImageLoaderManager.getInstance().displayImage(instance);
        ThirdLibInitHelper.INSTANCE.initAd(getApplicationContext());

        SVGAParser.Companion parser = SVGAParser.Companion;
        parser.shareParser().init(instance);
        // Three core and three maximum threads over an unbounded queue: at most three SVGA tasks
        // run at once, and extra tasks wait instead of being rejected. The zero keep-alive does
        // not apply to core threads.
        parser.setThreadPoolExecutor(new ThreadPoolExecutor(3, 3,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), this::newSvgaThread));


        // Errors that reach RxJava's global handler are logged with their message, or "null",
        // instead of going to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(error -> LogUtils.logDebug("RxJavaPlugins", "onRxJavaErrorHandler ---->: " + (error == null ? "null" : error.getMessage())));
    }

    private void startBackgroundInit() {
        new Thread(this::initInBackground).start();
    }

    private void initPushService() {
        ThirdLibInitHelper.INSTANCE.initUM(getApplicationContext());
    }

    private void initX5() {
        ThirdLibInitHelper.INSTANCE.initX5(getApplicationContext());
    }

    public boolean isRunInBackground() {
        return isRunInBackground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        // super.onCreate does the component injection first, so startTime leaves it out.
        super.onCreate();
        startTime = System.currentTimeMillis();
        // Several of the calls below pass instance on, so it must be assigned first.
        instance = this;
        AppContextHolder.init(this);
        initGlobalConfig();
        initPushService();
        initRongIM();
        initSdks();
        initHttpCache();
        // Logs the milliseconds since startTime; the background thread's work is not included.
        Log.d("app time", "QnApplication onCreate:" + (System.currentTimeMillis() - startTime));
    }

    private Thread newSvgaThread(Runnable r) {
        // Names the threads svg_custom_number#1, #2 and #3 in the order they are created.
        return new Thread(r, "svg_custom_number#" + threadCounter.incrementAndGet());
    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on production devices, so this cleanup is not
        // reached there.
        super.onTerminate();
        Beta.unInit();
    }
}
