/*
 * Loads one reward video through the ByteDance ad SDK and reports it to an RxJava observer, acting
 * both as the Disposable handed to that observer and as the SDK's load and interaction listener.
 * The load starts as soon as the object is built. A loaded ad is emitted with state 0, and the
 * same object then receives its playback callbacks. A verified reward emits state 1 and completes,
 * while a close without one only completes. Disposal silences later emissions but does not cancel
 * the SDK request.
 */
package com.ralteto.mobile.hhjz.ad.csj

import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ralteto.mobile.hhjz.ad.RewardVideoAdWrapper
import com.ralteto.mobile.hhjz.bean.TTRewardVideoExtraData
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class CsjRewardAdObserver(adSlotId: String,
                          page: String,
                          autoKid: String?,
                          val observer: Observer<in RewardVideoAdWrapper>) :
    Disposable, TTAdNative.RewardVideoAdListener,
    TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Stored on load so the reward emission can wrap the same ad instance; cleared on dispose.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Checked before each observer call, so nothing reaches the observer once dispose has run.
     */
    private val disposed = AtomicBoolean(false)
    /**
     * Claimed by whichever of onRewardVerify or onAdClose swaps it first, so the observer
     * completes once even when a close follows a verified reward.
     */
    private val finished = AtomicBoolean(false)

    init {
        val userId = CurrentUser.getUserId()
        val extra = TTRewardVideoExtraData(page = page, bookId = autoKid)
        // Requests a single ad at 1080x1920, passing the current user id and a JSON extra holding
        // page and autoKid with the request.
        val slot = AdSlot.Builder()
                .setCodeId(adSlotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId.toString())
                .setMediaExtra(JsonUtils.toJson(extra))
                .build()
        // Loading starts inside init with this object as listener, so callbacks can arrive before
        // the creator has it; onSubscribe is not called here.
        TTAdManagerHolder.get().createAdNative(AppContextHolder.getContext())
                .loadRewardVideoAd(slot, this)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        // compareAndSet both tests and claims the finish, so an unverified reward still uses it up
        // and completes without onNext.
        if (isDisposed || !finished.compareAndSet(false, true)) {
            return
        }
        if (rewardVerify) {
            // 1: reward granted
            observer.onNext(RewardVideoAdWrapper(rewardVideoAd, "chuanshanjia", 1))
        }
        observer.onComplete()
    }

    override fun dispose() {
        LogUtils.logWarn(tag, "ad disposed.")
        disposed.compareAndSet(false, true)
        rewardVideoAd = null
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    override fun onAdClose() {
        LogUtils.logWarn(tag, "ad closed.")
        if (!isDisposed && finished.compareAndSet(false, true)) {
            observer.onComplete()
        }
    }

    override fun onAdShow() {
        LogUtils.logWarn(tag, "ad show.")
    }

    override fun onAdVideoBarClick() {
        LogUtils.logWarn(tag, "video bar clicked.")
    }

    override fun onError(code: Int, message: String?) {
        LogUtils.logWarn(tag, "reward video ad load error,code: $code,message: $message")
        if (isDisposed) {
            return
        }
        // Falls back to a fixed message when the SDK gives none; this path does not set finished.
        observer.onError(IllegalStateException(message ?: "激励视频加载失败!"))
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        if (isDisposed) {
            return
        }
        if (ad == null) {
            observer.onError(IllegalStateException("激励视频加载失败!"))
            return
        }

        // Stored before emitting and registered as interaction listener on this ad, so its later
        // reward and close callbacks come back to this object.
        rewardVideoAd = ad
        ad.setRewardAdInteractionListener(this)
        // 0: ad loaded
        observer.onNext(RewardVideoAdWrapper(ad, "chuanshanjia", 0))
    }

    override fun onRewardVideoCached() {
        LogUtils.logInfo(tag, "reward video ad cached.")
    }

    override fun onSkippedVideo() {
        LogUtils.logWarn(tag, "skipped ad.")
    }

    override fun onVideoComplete() {
        LogUtils.logWarn(tag, "video completed.")
    }

    override fun onVideoError() {
        LogUtils.logWarn(tag, "video error.")
    }


    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        LogUtils.logInfo(tag, "reward video ad cached1.")
    }
}
