/*
 * Drives one GDT reward video load and bridges its listener callbacks to an RxJava observer, while
 * also being the Disposable given to that observer. The ad is built with this object as listener
 * and loading starts in init. onADLoad emits state 0. onReward emits state 1 and completes.
 * onADClose completes only if no reward did so first, and the finished flag enforces this.
 * Disposing silences every later callback.
 */
package com.ralteto.mobile.hhjz.ad.gdt

import android.content.Context
import com.ralteto.mobile.hhjz.ad.RewardVideoAdWrapper
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class GdtRewardAdObserver(val context: Context,
                          adSlotId: String,
                          val observer: Observer<in RewardVideoAdWrapper>) :
    Disposable, RewardVideoADListener {

    /**
     * Kotlin runs property initializers and init in textual order, so this ad and both flags below
     * exist before loadAD is called.
     */
    private var rewardVideoAD: RewardVideoAD? = RewardVideoAD(context, adSlotId, this)
    private val disposed = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)

    init {
        rewardVideoAD!!.loadAD()
    }

    override fun dispose() {
        LogUtils.logWarn(tag, "ad disposed.")
        disposed.compareAndSet(false, true)
        rewardVideoAD = null
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    override fun onADClick() {
        LogUtils.logWarn(tag, "ad clicked.")
    }

    override fun onADClose() {
        LogUtils.logWarn(tag, "ad closed.")
        if (!isDisposed && finished.compareAndSet(false, true)) {
            observer.onComplete()
        }
    }

    override fun onADExpose() {
        LogUtils.logWarn(tag, "ad expose.")
    }

    override fun onADLoad() {
        LogUtils.logWarn(tag, "ad loaded.")
        if (isDisposed) {
            return
        }
        // This callback carries no ad, so the stored one is used; it is null only after dispose,
        // which the check above already returns on.
        val ad = rewardVideoAD
        if (ad == null) {
            observer.onError(IllegalStateException("激励视频加载失败!"))
            return
        }
        // 0: ad loaded
        observer.onNext(RewardVideoAdWrapper(ad, "gdt", 0))
    }

    override fun onADShow() {
        LogUtils.logWarn(tag, "ad show.")
    }

    override fun onError(adError: AdError?) {
        LogUtils.logWarn(tag,
            "reward video ad load error,code: ${adError?.errorCode ?: -1},message: ${adError?.errorMsg
                ?: ""}")
        if (isDisposed) {
            return
        }
        observer.onError(IllegalStateException(adError?.errorMsg ?: "激励视频加载失败!"))
    }

    /**
     * There is no validity flag here: any reward callback counts as granted, emits state 1, then
     * completes and claims finished so a later close does nothing.
     */
    override fun onReward(map: Map<String, Any>?) {
        LogUtils.logWarn(tag, "ad reward.")
        if (isDisposed || !finished.compareAndSet(false, true)) {
            return
        }
        // 1: reward granted
        observer.onNext(RewardVideoAdWrapper(rewardVideoAD, "gdt", 1))
        observer.onComplete()
    }

    override fun onVideoCached() {
        LogUtils.logWarn(tag, "ad cached.")
    }

    override fun onVideoComplete() {
        LogUtils.logWarn(tag, "ad completed.")
    }
}
