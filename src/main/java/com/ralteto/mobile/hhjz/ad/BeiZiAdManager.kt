/*
 * Loads a Beizi splash ad into a given container and turns the ad's callbacks into EventBus events
 * that the host screen acts on. The constructor registers the manager as an observer of the
 * activity's lifecycle. start() creates and loads the SplashAd, and its listener posts
 * AdPresentEvent, FourTextEvent, AdJumpEvent or FinishEvent. A companion flag records whether a
 * Beizi ad is on screen. canJumpImmediately links the close callback to pause and resume, so
 * FinishEvent is posted only while the activity is resumed.
 */
package com.ralteto.mobile.hhjz.ad

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.ralteto.mobile.hhjz.event.AdJumpEvent
import com.ralteto.mobile.hhjz.event.AdPresentEvent
import com.ralteto.mobile.hhjz.event.FinishEvent
import com.ralteto.mobile.hhjz.event.FourTextEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class BeiZiAdManager(

    val activity: FragmentActivity,
    val adsParent: ViewGroup,
    val showAd: Boolean = true //是否展示广告 默认为展示 自己渲染情况下  广告加载成功后调用showad展示广告 或者不渲染广告
) : DefaultLifecycleObserver{

    init {
        // The lifecycle hooks below use splashAd, which is lateinit, so start() has to run before
        // the activity is destroyed.
        activity.lifecycle.addObserver(this)
    }


    companion object{
        /**
         * 贝兹广告是否正在显示
         */
        @JvmStatic
        var isBeiZiAdShow = false
    }

    /**
     * Passed in milliseconds as the last SplashAd constructor argument.
     */
    private val mTotalTime=5000L

    //开屏广告
    private lateinit var splashAd: SplashAd

    var canJumpImmediately = false

    /**
     * Works as a two-step handshake. A call made while the flag is false only arms it, and a later
     * call posts FinishEvent. For example, if the ad closes while the activity is paused, the flag
     * goes from false to true, and onResume then finishes.
     */
    private fun jumpWhenCanClick() {

        Log.d("BeiZisDemo", "jumpWhenCanClick canJumpImmediately== $canJumpImmediately")
        if (canJumpImmediately) {
            isBeiZiAdShow = false
            EventBusHelper.postEvent(FinishEvent())
        } else {
            canJumpImmediately = true
        }
    }

    /**
     * A load failure posts AdJumpEvent rather than FinishEvent.
     */
    private fun jump() {
        isBeiZiAdShow = false
        EventBusHelper.postEvent(AdJumpEvent())
    }


    fun start(){

        //记录贝兹广告显示状态
        isBeiZiAdShow=true

        splashAd = SplashAd(
            activity, null,getBZAdId(), object : AdListener {
                override fun onAdClicked() {
                    Log.i("BeiZisDemo", "onAdClick")
                }

                override fun onAdClosed() {
                    Log.i("BeiZisDemo", "onAdClosed")
                    jumpWhenCanClick()
                }

                override fun onAdFailedToLoad(i: Int) {
                    Log.i("BeiZisDemo", "onAdFailedToLoad:$i")
                    jump()
                }

                override fun onAdLoaded() {
                    Log.i("BeiZisDemo", "onAdLoaded")

                    // If the activity is already going away, the ad is not shown and the flag is
                    // cleared.
                    if (activity.isFinishing || activity.isDestroyed) {
                        EventBusHelper.postEvent(FinishEvent())
                        isBeiZiAdShow = false
                        return
                    }

                    if (showAd) {
                        splashAd.show(adsParent)
                    } else {
                        // With showAd false, nothing is rendered, so the showing flag is cleared
                        // at once.
                        splashAd.reportNotShow()
                        isBeiZiAdShow = false
                    }
                }

                override fun onAdShown() {
                    Log.i("BeiZisDemo", "onAdShown")

                    EventBusHelper.postEvent(AdPresentEvent(getBZAdId(), AD_BEI_ZI, AD_TYPE_NAME_BZ, ""))

                }

                override fun onAdTick(l: Long) {
                    // Posted on every tick with the same arguments as the shown event.
                    EventBusHelper.postEvent(FourTextEvent(getBZAdId(), AD_BEI_ZI, AD_TYPE_NAME_BZ, ""))
                    Log.i("BeiZisDemo", "onAdTick millisUnitFinished == $l")
                }
            }, mTotalTime

        )
        // The ad uses the full cached screen width and the screen height minus 100dp in px. For
        // example, if dpToPxApp(100f) gives 300 on a 2340px-tall screen, the height passed is
        // 2040.
        splashAd.loadAd(
            ScreenUtil.getCachedScreenWidth(),
            ScreenUtil.getCachedScreenHeight() - DensityUtil.dpToPxApp(100f)
        )


    }

    override fun onDestroy(owner: LifecycleOwner) {
        splashAd.cancel(activity)
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Log.d("BeiZisDemo", "onPause canJumpImmediately== $canJumpImmediately")
        // While the activity is paused, a close only arms the flag and does not finish.
        canJumpImmediately = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Log.d("BeiZisDemo", "onResume canJumpImmediately== $canJumpImmediately")
        // A close that arrived while paused is completed here, then the flag is armed so later
        // closes finish at once.
        if (canJumpImmediately) jumpWhenCanClick()
        canJumpImmediately = true
    }

}
