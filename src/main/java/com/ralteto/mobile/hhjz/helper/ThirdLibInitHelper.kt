/*
 * Initializes third-party SDKs for push, instant messaging, the X5 web view, ads, crash reporting
 * and feedback, but only once the user is treated as having agreed to the privacy policy. Consent
 * is computed once when the object is first used, from a stored privacy flag or a logged-in user,
 * and kept in hasAgree. Each init method checks hasAgree, and most also set a private flag so
 * repeat calls do nothing. initAfterAgreePrivacy runs the whole set and then starts the
 * device-info upload.
 */
package com.ralteto.mobile.hhjz.helper

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.beizi.fusion.BeiZis
import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.ad.getBZAppId
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.utils.AppUtil
import com.tencent.bugly.Bugly
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils

object ThirdLibInitHelper {
    private var isUMPushInit = false

    private var isAdInit = false

    private var isX5Init = false
    private var isBuglyInit = false
    private var isFeedBackInit = false
    /**
     * Although declared true, the init block below overwrites this with isAgree() before any
     * method can read it. Being public, callers can also assign it directly.
     */
    var hasAgree: Boolean = true
    private fun isAgree(): Boolean {
        val isLogin = CurrentUser.isLoggedIn()
        val agreed = SpUtils.getByName("USER_PRIVACY")
                .getBoolean("IS_AGREE_PRIVACY", false)
        Log.d("ThirdLibInitHelper", "isLogin:$isLogin,agreed:$agreed")
        // Either condition is enough: a logged-in user who never stored the agreement flag still
        // counts as agreed.
        hasAgree = agreed || isLogin
        return hasAgree
    }

    fun initUM(context: Context) {

        if (isUMPushInit) return
        UMConfigure.setLogEnabled(false)
        // preInit runs on every call until full init happens, even without consent; only initUmeng
        // waits for hasAgree.
        PushInitializer.preInit(context)
        if (hasAgree) {
            isUMPushInit = true
            LogUtils.logDebug("ThirdLibInitHelper", " initUM")
            PushInitializer.initUmeng(context)
        }
    }

    fun initRongIM(context: Application) {
        // There is no once-only flag here, so each call with consent repeats the conversation
        // setup.
        if (hasAgree) {
            RongIMHelper.ConversationInit.initConversation(context)
        }
    }

    fun initX5(context: Context) {
        if (isX5Init) return
        if (hasAgree) {
            isX5Init = true
            // The TBS settings map is passed to QbSdk before initX5Environment so that the speedy
            // class loader and dex loader service options apply to that start.
            val map: MutableMap<String, Any> = HashMap()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
            LogUtils.logDebug("ThirdLibInitHelper", " initX5")
            QbSdk.initX5Environment(context, X5InitCallback())
        }

    }

    fun initAd(context: Context) {
        if (isAdInit) return
        // Ads are set up only in the app's main process; other processes return without setting
        // isAdInit, so they check again on every call.
        if (!UMUtils.isMainProgress(context)) {
            return
        }
        if (hasAgree) {
            isAdInit = true
            Log.d("ThirdLibInitHelper", "initAd")
            BeiZis.init(context, getBZAppId())
            BeiZis.setDownloadDirect(false)
        }

    }

    fun initBugly(context: Context) {
        if (isBuglyInit) return
        if (hasAgree) {
            isBuglyInit = true
            LogUtils.logDebug("ThirdLibInitHelper", "initBugly")
            Bugly.setIsDevelopmentDevice(context, false)
            Bugly.init(context, "YOUR_BUGLY_APP_ID", false)
            // The user id and the app UUID are attached to crash reports, so the user id here is
            // whatever CurrentUser returns at init time.
            Bugly.setUserId(context, CurrentUser.getUserId().toString())
            Bugly.putUserData(context, "devicekey", AppUtil.getOrCreateAppUuid())
        }
    }

    fun initFeedBack(context: Application) {
        if (isFeedBackInit) return
        if (hasAgree) {
            isFeedBackInit = true
            LogUtils.logDebug("ThirdLibInitHelper", "initFeedBack")
            FeedbackAPI.init(context, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET")
        }
    }

    /**
     * This only reads hasAgree, which is computed once at object init. It is true here only if
     * that check passed or a caller assigned it.
     */
    fun initAfterAgreePrivacy() {
        if (hasAgree) {
            // Calls PushInitializer.initUmeng directly rather than initUM, so the isUMPushInit
            // flag is neither checked nor set on this path.
            PushInitializer.initUmeng(QnApplication.getInstance())
            initRongIM(QnApplication.getInstance())
            initX5(QnApplication.getInstance())
            initAd(QnApplication.getInstance())
            initBugly(QnApplication.getInstance())
            initFeedBack(QnApplication.getInstance())
            CollectDeviceInfoHelper.collectDeviceInfo()
        }
    }

    internal class X5InitCallback : QbSdk.PreInitCallback {
        override fun onViewInitFinished(isFinished: Boolean) {
            LogUtils.logDebug("ThirdLibInitHelper", " onViewInitFinished is $isFinished")
        }

        override fun onCoreInitFinished() {}
    }

    /**
     * Runs once, when the object is first accessed, after the property initializers above, so
     * hasAgree reflects stored consent from then on.
     */
    init {
        hasAgree = isAgree()
    }
}
