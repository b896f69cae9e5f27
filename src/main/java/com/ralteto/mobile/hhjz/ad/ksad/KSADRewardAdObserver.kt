/*
 * Loads one Kuaishou reward video and reports it to an RxJava observer in two stages. Building the
 * object starts the load. On success the first ad is emitted with 0, and an interaction listener
 * is attached. A verified reward then emits the same ad with 1 and completes the stream. Closing
 * the ad page without a reward completes the stream with no second item. The disposed flag stops
 * the callbacks that would signal the observer. The finished flag lets only one of reward and
 * dismissal end the stream.
 */
package com.ralteto.mobile.hhjz.ad.ksad

import android.content.Context
import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.ralteto.mobile.hhjz.ad.RewardVideoAdWrapper
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The tag comes from the Observable class, so both classes log under one tag.
 */
private val TAG = KSADRewardAdObservable::class.java.simpleName

class KSADRewardAdObserver(
    val context: Context,
    adPosId: Long,
    val observer: Observer<in RewardVideoAdWrapper>
) : Disposable {
    private var mKSADRewardVideoAd: KsRewardVideoAd? = null
    /**
     * Set by dispose(). Each SDK callback that signals the observer checks this flag first.
     */
    private val disposed = AtomicBoolean(false)
    /**
     * Taken by whichever of onRewardVerify and onPageDismiss runs first, so onComplete is sent
     * once. Play errors do not take it.
     */
    private val finished = AtomicBoolean(false)
    private var mIsShowPortrait = true

    init {
        ksAdLoad(adPosId)
    }

    private fun ksAdLoad(rewardPosId: Long) {
        val builder: KsScene.Builder = KsScene.Builder(rewardPosId)
        // Passed back to the server-side reward callback
        val customData = LinkedHashMap<String, String>()
        customData["userId"] = CurrentUser.getUserId().toString()
        builder.rewardCallbackExtraData(customData)

        // If getLoadManager() returns null, no request is made and the observer receives no signal
        // at all.
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(builder.build(), object : KsLoadManager.RewardVideoAdListener{
            override fun onError(code: Int, msg: String) {
                Log.e(TAG," 激励视频广告请求失败$code$msg")
                if (isDisposed) return
                // The SDK code and message are only logged. The observer gets a generic error.
                observer.onError(IllegalStateException("### 快手 激励视频加载失败!"))
            }

            override fun onRewardVideoAdLoad(list: MutableList<KsRewardVideoAd>?) {
                // A null or empty list is dropped without any signal, so the subscriber keeps
                // waiting.
                if (isDisposed || list.isNullOrEmpty()) return
                mKSADRewardVideoAd = list[0]
                // The listener is attached before onNext, so reward callbacks are in place before
                // the subscriber can show the ad.
                setKSADListener(null)
                // The 0 marks the loaded-but-not-yet-rewarded emission. onRewardVerify emits the
                // same ad with 1.
                observer.onNext(RewardVideoAdWrapper(mKSADRewardVideoAd, "kuaishou", 0))
                Log.i(TAG," 激励视频广告请求成功")
            }

            override fun onRewardVideoResult(list: MutableList<KsRewardVideoAd>?) {
                Log.i(TAG," 激励视频广告请求填充 ${list}")
            }
        })
    }

    private fun setKSADListener(videoPlayConfig: KsVideoPlayConfig?) {
        // The listener is attached only while the ad reports itself enabled. Otherwise the
        // observer gets onError.
        if (mKSADRewardVideoAd != null && mKSADRewardVideoAd!!.isAdEnable) {
            mKSADRewardVideoAd!!.setRewardAdInteractionListener(object: KsRewardVideoAd.RewardAdInteractionListener {

                override fun onAdClicked() {
                    Log.i(TAG,"激励视频广告点击")
                }

                override fun onExtraRewardVerify(count: Int) {
                    TODO("Not yet implemented")
                }

                override fun onVideoSkipToEnd(playTime: Long) {
                    Log.i(TAG,"激励视频广告跳过")
                }

                override fun onPageDismiss() {
                    Log.i(TAG,"激励视频广告关闭")
                    // If the page closes after a reward, finished is already set and onComplete is
                    // not sent a second time.
                    if (!isDisposed && finished.compareAndSet(false, true)) observer.onComplete()
                }

                override fun onVideoPlayError(errorCode: Int, extra: Int) {
                    Log.i(TAG,"激励视频广告播放出错")
                    if (isDisposed) {
                        return
                    }
                    // The SDK error code and extra value are both carried in the exception
                    // message.
                    observer.onError(IllegalStateException("$errorCode :### 激励视频加载失败! Msg:$extra"))
                }

                override fun onVideoPlayEnd() {
                    Log.i(TAG,"激励视频广告播放完成")
                }

                override fun onVideoPlayStart() {
                    Log.i(TAG,"激励视频广告播放开始")
                }

                override fun onRewardStepVerify(i: Int, currentStep: Int) {
                    Log.i(TAG,"onRewardStepVerify:$i,$currentStep")
                }

                override fun onRewardVerify() {
                    Log.i(TAG,"激励视频广告获取激励")
                    // If onPageDismiss already completed the stream, this reward is neither
                    // emitted nor completed again.
                    if (isDisposed || !finished.compareAndSet(false, true)) return
                    observer.onNext(RewardVideoAdWrapper(mKSADRewardVideoAd, "kuaishou", 1))
                    observer.onComplete()
                }
            })
        } else {
            observer.onError(IllegalStateException(" 激励视频加载失败!"))
        }
    }

    override fun dispose() {
        LogUtils.logWarn(TAG, "ad disposed.")
        // This only sets the flag. The SDK listener stays attached, and its callbacks return early
        // from now on.
        disposed.compareAndSet(false, true)
        mKSADRewardVideoAd = null
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    /**
     * Attaches the listener again with a landscape play config. realShowPortrait passes null
     * instead.
     */
    fun realShowLandscape() {
        setKSADListener(KsVideoPlayConfig.Builder()
            .showLandscape(true)
            .build())
    }

    fun realShowPortrait() {
        setKSADListener(null)
    }

    /**
     * This only records the orientation in mIsShowPortrait. It neither attaches a listener nor
     * shows the ad.
     */
    fun showLandscape() {
        mIsShowPortrait = false
    }

    fun showPortrait() {
        mIsShowPortrait = true
    }
}
