/*
 * Sets up the ad SDK once and then hands out its ad manager. init builds a config from the app id
 * and app name and starts TTAdSdk.init. get returns the manager only after init has been called.
 * The initialized flag is the only shared state, so init must run before any get call, or get
 * throws.
 */
package com.ralteto.mobile.hhjz.ad.csj

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.ralteto.mobile.hhjz.ad.getCSJAppId
import com.ralteto.mobile.hhjz.utils.DeviceUtil

object TTAdManagerHolder {

    /**
     * Set on the first init call and never reset, so any later init call does nothing.
     */
    private var initialized = false

    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
                .appId(getCSJAppId())
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(DeviceUtil.getAppName(context))
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .needClearTaskReset()
                .build()
    }

    fun get(): TTAdManager {
        if (!initialized) {
            throw RuntimeException("TTAdSdk is not init,please check.")
        }

        return TTAdSdk.getAdManager()
    }

    private fun doInit(context: Context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context), object : TTAdSdk.InitCallback {
                override fun success() {
                    Log.d("TTAdManagerHolder", "success")
                }

                override fun fail(code: Int, message: String?) {
                    Log.d("TTAdManagerHolder", "init fail:$message")
                }
            })
            // The flag is set as soon as TTAdSdk.init is called, before either callback runs, so
            // get works even if fail is reported later.
            initialized = true
        }
    }

    fun init(context: Context) {
        doInit(context)
    }
}
