/*
 * Loads a reward video ad through AdManager and reacts to each wrapper the stream emits. Status 0
 * shows the ad through whichever SDK type the wrapper holds, and status 1 reports the verified
 * reward to the server and then notifies the listener. Load subscriptions are kept in one
 * CompositeDisposable that destroy() clears. Report requests are not kept there, so they run on
 * their own.
 */
package com.ralteto.mobile.hhjz.ad

import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.StringDef
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.qq.e.ads.rewardvideo.RewardVideoAD
import io.reactivex.disposables.CompositeDisposable

/**
 *@desc 广告加载
 *
 */
class AdLoadHelper {
    /**
     * These two strings are the only values the RewardAdPage annotation accepts for page
     * parameters.
     */
    companion object {
        private val TAG = AdLoadHelper::class.java.simpleName

        const val PAGE_OF_COMMENT = "comment"
        const val PAGE_OF_CHAT = "interaction"
    }

    /**
     * Holds only the load subscriptions. After dispose(), RxJava disposes anything added at once.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Cancels pending loads. A helper destroyed this way cannot load again, because any later
     * subscription is disposed as soon as it is added.
     */
    fun destroy() {
        disposables.dispose()
    }

    /**
     * The page and autoKid passed here go to AdManager and are reused unchanged in the reward
     * report. Each emitted wrapper is handled separately, so one subscription can both show an ad
     * and later report its reward.
     */
    fun loadRewardAdByType(
        context: Context,
        rewardAdType: String,
        @RewardAdPage page: String,
        autoKid: String?,
        listener: IRewardAdVideoPlayResultListener?
    ) {
        val rewardVideoAdWrapperObservable = AdManager.loadRewardVideoAdByType(
            context, rewardAdType, page, autoKid
        )
        // A load error is only logged, and the listener is not told about it.
        disposables.add(rewardVideoAdWrapperObservable.compose(RxSchedulers.applySchedulers()).subscribe(
            { rewardVideoAdWrapper: RewardVideoAdWrapper ->
                handleRewardVideoAd(
                    context,
                    page,
                    autoKid,
                    listener,
                    rewardVideoAdWrapper
                )
            }) { throwable: Throwable -> logLoadError(throwable) })
    }

    // status 0: ad loaded and ready to show, status 1: reward verified
    private fun handleRewardVideoAd(
        context: Context,
        @RewardAdPage page: String,
        autoKid: String?,
        listener: IRewardAdVideoPlayResultListener?,
        rewardVideoAdWrapper: RewardVideoAdWrapper
    ) {
        // Any status other than 0 or 1 is dropped, with no callback.
        when (rewardVideoAdWrapper.status) {
            0 -> showRewardVideoAd(rewardVideoAdWrapper, context)
            1 -> rewardCallback(
                rewardVideoAdWrapper,
                page,
                autoKid,
                listener
            )
        }
    }

    private fun showRewardVideoAd(rewardVideoAdWrapper: RewardVideoAdWrapper, context: Context) {
        // The runtime type of ad picks the SDK. TTRewardVideoAd and KsRewardVideoAd need a
        // FragmentActivity. If the context does not lead to one, nothing is shown and nothing is
        // reported.
        if (rewardVideoAdWrapper.ad is TTRewardVideoAd) {
            val activity = findActivity(context)
            if (activity != null) {
                val ad = rewardVideoAdWrapper.ad as TTRewardVideoAd
                showCSJRewardVideoAd(ad, activity)
            }
        } else if (rewardVideoAdWrapper.ad is RewardVideoAD) {
            val rewardVideoAD = rewardVideoAdWrapper.ad as RewardVideoAD
            showGDTRewardVideoAd(rewardVideoAD)
        } else if (rewardVideoAdWrapper.ad is KsRewardVideoAd) {
            val activity = findActivity(context)
            if (activity != null && rewardVideoAdWrapper.ad != null && rewardVideoAdWrapper.ad is KsRewardVideoAd) {
                showKSADRewardVideoAd((rewardVideoAdWrapper.ad as KsRewardVideoAd?)!!, activity)
            }
        }
    }

    /**
     * Walks baseContext links until a FragmentActivity turns up. For example, a
     * ContextThemeWrapper around an activity yields that activity. The application context ends at
     * a non-wrapper base and yields null.
     */
    private fun findActivity(context: Context?): FragmentActivity? {
        if (context is FragmentActivity) {
            return context
        } else if (context is ContextWrapper) {
            val contextWrapper = context
            return findActivity(contextWrapper.baseContext)
        }
        return null
    }

    private fun showCSJRewardVideoAd(rewardVideoAd: TTRewardVideoAd, activity: FragmentActivity) {
        rewardVideoAd.showRewardVideoAd(activity)
    }

    private fun showGDTRewardVideoAd(rewardVideoAD: RewardVideoAD) {
        rewardVideoAD.hasShown()
    }

    private fun showKSADRewardVideoAd(
        rewardVideoAd: KsRewardVideoAd,
        activity: FragmentActivity
    ) {
        rewardVideoAd.showRewardVideoAd(activity, null)
    }

    private fun rewardCallback(
        rewardVideoAdWrapper: RewardVideoAdWrapper,
        @RewardAdPage page: String,
        autoKid: String?,
        listener: IRewardAdVideoPlayResultListener?
    ) {
        // The channel string is sent as the report type. Any unmatched channel sends no report,
        // yet the listener is still called below.
        when (rewardVideoAdWrapper.channel) {
            "gdt" -> reportGDTRewardVideoVerify(page, autoKid, "gdt")
            "youkeyin" -> reportKLVRewardVideoVerify(page, autoKid, "youkeyin")
            "kuaishou" -> reportKSADRewardVideoVerify(page, autoKid, "kuaishou")
            else -> {}
        }
        // The listener gets the same fixed values whatever the report's outcome, because the
        // report request is fire-and-forget.
        listener?.rewardVerify(rewardVideoAdWrapper.channel, true, 1, "")
    }

    private fun reportCSJRewardVideoVerify(
        @RewardAdPage page: String,
        autoKid: String?,
        type: String
    ) {
        RetrofitManager.getInstance().authApi.rewardVideoAd(page, autoKid, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    private fun reportGDTRewardVideoVerify(
        @RewardAdPage page: String,
        autoKid: String?,
        type: String
    ) {
        // Each report method makes the same authApi.rewardVideoAd call with page, autoKid and
        // type, and keeps no subscription.
        RetrofitManager.getInstance().authApi.rewardVideoAd(page, autoKid, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    private fun reportKSADRewardVideoVerify(
        @RewardAdPage page: String,
        autoKid: String?,
        type: String
    ) {
        RetrofitManager.getInstance().authApi.rewardVideoAd(page, autoKid, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    private fun reportKLVRewardVideoVerify(
        @RewardAdPage page: String,
        autoKid: String?,
        type: String
    ) {
        RetrofitManager.getInstance().authApi.rewardVideoAd(page, autoKid, type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    private fun logLoadError(throwable: Throwable) {
        // Only the message is logged, and it may be null.
        LogUtils.logWarn(TAG, throwable.message)
    }

    /**
     * Source retention means only lint checks the page values. Nothing is enforced at runtime.
     */
    @StringDef(PAGE_OF_COMMENT, PAGE_OF_CHAT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class RewardAdPage
}
