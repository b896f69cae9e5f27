/*
 * Loads a splash ad into a container and reports what happens over the event bus. initData builds
 * the slot and starts the load with splashAdListener. A loaded ad's view replaces the container
 * contents and gets anInteractionListener. Load errors, timeouts and empty results go to
 * backupEvent, which picks a FinishEvent or a CountEvent from the backup id given to newInstance.
 * A skip, the end of the ad's time, and a return to the fragment after a click each post
 * FinishEvent.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ad.csj.TTAdManagerHolder
import com.ralteto.mobile.hhjz.ad.getCSJSplashAdSlot
import com.ralteto.mobile.hhjz.event.CountEvent
import com.ralteto.mobile.hhjz.event.AdPresentEvent
import com.ralteto.mobile.hhjz.event.FinishEvent
import com.ralteto.mobile.hhjz.event.FourTextEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.LogUtils

open class CSJAdFragment : BaseFragment() {
    companion object {

        private const val TAG = "CSJAdFragment"

        /**
         * Stores backupAd in the arguments so that it survives recreation; initData reads it back.
         */
        fun newInstance(backupAd: Int): CSJAdFragment {
            val ad = CSJAdFragment()
            val args = Bundle()
            args.putInt("backup_ad", backupAd)
            ad.arguments = args
            return ad
        }

        /**
         * Passed to loadSplashAd as its timeout; onTimeout is called when it runs out.
         */
        const val AD_TIME_OUT = 2000
    }

    /**
     * Set by a click and consumed in onResume, so the FinishEvent waits until the user comes back
     * from whatever the click opened.
     */
    private var isClicked = false
    private lateinit var adContainerView: FrameLayout

    override fun setupViews(view: View) {
        adContainerView = view.findViewById(R.id.ad_container)
    }

    override fun onDestroyView() {
        // Nulling the listeners drops their references to this fragment. A later initData then
        // starts no load, because splashAdListener is null.
        anInteractionListener = null
        splashAdListener = null
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        if (isClicked) {
            EventBusHelper.postEvent(FinishEvent())
            isClicked = false
        }
    }

    override fun getLayoutId3(): Int = R.layout.fragment_csj_ad

    private var backupId: Int = 2

    override fun initData() {
        LogUtils.logInfo("SplashActivity", "ad mainLogic.")
        // Falls back to 2 only when there are no arguments at all; a Bundle without the key yields
        // 0.
        backupId = arguments?.getInt("backup_ad") ?: 2
        val mTTAdNative = TTAdManagerHolder.get().createAdNative(activity)
        // Requests the configured splash slot with deep links enabled and an accepted image size
        // of 1080x1920.
        val slot = AdSlot.Builder()
            .setCodeId(getCSJSplashAdSlot())
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()
        // If the load call throws, the backup path is skipped and the splash is finished directly.
        try {
            splashAdListener?.let { mTTAdNative.loadSplashAd(slot, it, AD_TIME_OUT) }
        } catch (e: Exception) {
            e.printStackTrace()
            EventBusHelper.postEvent(FinishEvent())
        }
    }

    private var splashAdListener: TTAdNative.SplashAdListener? = object : TTAdNative.SplashAdListener {
        override fun onError(code: Int, message: String?) {
            LogUtils.logInfo(
                TAG, "load splash ad error,code: " + code
                        + ",message: " + message
            )
            backupEvent(backupId)
        }

        override fun onSplashAdLoad(ad: TTSplashAd?) {
            // If the activity is gone or closing, the ad is not shown and a FinishEvent is posted
            // instead.
            if (activity == null || activity!!.isFinishing) {
                EventBusHelper.postEvent(FinishEvent())
                return
            }
            if (ad == null) {
                backupEvent(backupId)
                return
            }
            LogUtils.logInfo(TAG, "ad load.")
            // Clearing first keeps exactly one splash view in the container.
            adContainerView.removeAllViews()
            adContainerView.addView(ad.splashView)
            ad.setSplashInteractionListener(anInteractionListener)
        }

        override fun onTimeout() {
            LogUtils.logInfo(TAG, "load splash ad timeout.")
            backupEvent(backupId)
        }
    }

    // Backup id 5 finishes the splash; any other id is forwarded as a count event
    private fun backupEvent(backupId: Int) {
        // For example, newInstance(3) turns a load error into CountEvent(3), while newInstance(5)
        // turns it into FinishEvent.
        when (backupId) {
            5 -> {
                EventBusHelper.postEvent(FinishEvent())
            }
            else -> EventBusHelper.postEvent(CountEvent(backupId))
        }
    }


    private var anInteractionListener: TTSplashAd.AdInteractionListener? = object : TTSplashAd.AdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            LogUtils.logInfo("CSJAdFragment", "ad clicked.")
            // Reports the click with the same four values that onAdShow sends, then sets isClicked
            // so the finish happens on return.
            EventBusHelper.postEvent(FourTextEvent("887340679", "chuanshanjia", "chuanshanjia", ""))
            isClicked = true
        }

        override fun onAdShow(view: View?, type: Int) {
            LogUtils.logInfo("CSJAdFragment", "ad show.")
            EventBusHelper.postEvent(AdPresentEvent("887340679", "chuanshanjia", "chuanshanjia", ""))
        }

        override fun onAdSkip() {
            LogUtils.logInfo("CSJAdFragment", "ad skipped.")
            EventBusHelper.postEvent(FinishEvent())
        }

        override fun onAdTimeOver() {
            LogUtils.logInfo("CSJAdFragment", "ad time over.")
            EventBusHelper.postEvent(FinishEvent())
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the remembered view for the id, or finds and caches it on first use. It returns null
     * when there is no view or no match, and onDestroyView empties the cache.
     */
    open fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }
}
