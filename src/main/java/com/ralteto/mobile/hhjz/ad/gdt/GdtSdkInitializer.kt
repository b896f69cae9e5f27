/*
 * Initializes the GDT ad SDK, then reports to it a numeric channel id picked from the Umeng
 * channel value read through ManifestValueUtil.
 */
package com.ralteto.mobile.hhjz.ad.gdt

import android.content.Context
import com.ralteto.mobile.hhjz.utils.ManifestValueUtil
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting

object GdtSdkInitializer {

    fun init(context: Context) {
        GDTAdSdk.init(context, "YOUR_GDT_APP_ID")
        resolveChannel(context)
    }

    // Maps the app's distribution channel to the channel id reported to the GDT SDK.
    private fun resolveChannel(context: Context) {
        val channel = ManifestValueUtil.getUmengChannel(context)
        // Exact, case-sensitive string match; any other value, including an unknown channel, maps
        // to 999.
        val channelId = when (channel) {
            "yingyongbao" -> 9
            "sougouzhushou" -> 4
            "oppo" -> 6
            "vivo" -> 7
            "huaweizhy" -> 8
            "xiaomi" -> 10
            "jinliyiyonghui" -> 11
            "baiduzhushou" -> 12
            "meizu" -> 13
            else -> 999
        }
        GlobalSetting.setChannel(channelId)
    }
}
