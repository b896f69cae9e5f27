/*
 * Builds RxJava streams of feed and rewarded video ads from several ad SDK wrappers, choosing the
 * source by a string key. Feed requests either ask the SDK for one ad, or go through a shared
 * in-memory cache that is refilled at most once per 30-second window and served by random pick.
 * Reward requests fall back to the GDT observable on error, except on the GDT path itself. The
 * cache is changed under the AdManager monitor, and invalidCache forces the next cached request to
 * fetch.
 */
package com.ralteto.mobile.hhjz.ad

import android.content.Context
import com.ralteto.mobile.hhjz.ad.csj.TTFeedAdObservable
import com.ralteto.mobile.hhjz.ad.csj.TTFeedAdWrapper
import com.ralteto.mobile.hhjz.ad.csj.TTRewardAdObservable
import com.ralteto.mobile.hhjz.ad.gdt.GdtRewardAdObservable
import com.ralteto.mobile.hhjz.ad.ksad.KSADRewardAdObservable
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object AdManager{

    private val TAG = AdManager::class.java.simpleName
    /**
     * Allowed values of the RewardVideoStatus int annotation.
     */
    const val REWARD_AD_INIT_STATUS = 0
    const val REWARD_AD_REWARD_STATUS = 1

    /**
     * Every value of from takes the same CSJ path. Any error is logged and becomes an empty
     * stream, so subscribers see completion with no item instead of onError.
     */
    fun loadFeedAdByType(from: String, imageWidth: Int = DensityUtils.dp2px(293f), imageHeight: Int = DensityUtils.dp2px(165f),
                         useCache: Boolean = false, cacheCount: Int = 3): Observable<out ItemAd?> {
        val adObservable : Observable<out ItemAd?>
        when (from) {
            "chuanshanjia" -> {
                adObservable = loadCSJFeedAd(getCSJFeedSlot(), imageWidth, imageHeight, useCache, cacheCount)
                        .onErrorResumeNext { t: Throwable ->
                            LogUtils.logWarn(TAG, t.message)
                            Observable.empty()
                        }
            }
            else -> //默认头条
                adObservable = loadCSJFeedAd(getCSJFeedSlot(),  imageWidth, imageHeight, useCache, cacheCount)
                        .onErrorResumeNext { t: Throwable ->
                            LogUtils.logWarn(TAG, t.message)
                            Observable.empty()
                        }
        }
        return adObservable
    }

    /**
     * Unknown keys use the CSJ source, the same as "chuanshanjia".
     */
    fun loadRewardVideoAdByType(context: Context, from: String, page: String, autoKid: String?): Observable<RewardVideoAdWrapper> {
        return when (from) {
            "chuanshanjia" -> loadCSJRewardVideoAd(context, page, autoKid)

            "gdt" -> loadGDTRewardVideoAd(context, page, autoKid)

            "kuaishou" -> loadKSADRewardVideoAd(context, page, autoKid)

            else -> //默认穿山甲
                loadCSJRewardVideoAd(context, page, autoKid)
        }
    }

    /**
     * On a CSJ error the message is logged and the subscriber is switched to a GDT reward
     * observable.
     */
    private fun loadCSJRewardVideoAd(context: Context, page: String, autoKid: String?): Observable<RewardVideoAdWrapper> {
        return TTRewardAdObservable(getCSJRewardVideoSlot(), page, autoKid)
                .onErrorResumeNext { t: Throwable ->
                    LogUtils.logWarn(
                            TAG,
                            "csj reward video error: " + t.message
                    )
                    GdtRewardAdObservable(context, "YOUR_GDT_REWARD_SLOT_ID")
                }
    }

    /**
     * The toast is only a side effect, and the error still reaches the subscriber.
     */
    private fun loadGDTRewardVideoAd(context: Context, page: String, autoKid: String?): Observable<RewardVideoAdWrapper> {
        return GdtRewardAdObservable(context, "YOUR_GDT_REWARD_SLOT_ID")
            .doOnError {
                ToastUtils.showToast("暂无广告")
            }
    }

    /**
     * Errors switch to the GDT observable without logging.
     */
    private fun loadKSADRewardVideoAd(context: Context, page: String, autoKid: String?): Observable<RewardVideoAdWrapper> {
        return KSADRewardAdObservable(context, 5310000928L)
                .onErrorResumeNext { t: Throwable ->
                    GdtRewardAdObservable(context, "YOUR_GDT_REWARD_SLOT_ID")
                }
    }

    /**
     * Requests exactly one ad and wraps element 0. An empty result makes the map throw, which
     * loadFeedAdByType turns into an empty stream.
     */
    private fun loadCSJFeedAd(adSlotId : String, imageWidth: Int, imageHeight: Int): Observable<TTFeedAdWrapper> {
        return TTFeedAdObservable(adSlotId, 1, imageWidth, imageHeight)
                .observeOn(Schedulers.io())
                .map{
                    TTFeedAdWrapper(it[0])
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * For example, with the last request at 10000 ms and now at 45000 ms, the gap of 35000 exceeds
     * 30000, so the timestamp moves and a batch is fetched. At 25000 ms a non-empty cache is
     * served, and an empty one triggers a fetch without moving the timestamp.
     */
    private fun loadCSJFeedAd(adSlotId : String, imageWidth: Int = DensityUtils.dp2px(293f), imageHeight: Int = DensityUtils.dp2px(165f),useCache : Boolean, cacheCount: Int): Observable<out ItemAd?> {
        if (useCache) {
            val curTime = System.currentTimeMillis()
            return if (curTime - lastRequestAdTime > DIFF_TIME_IN_MILLS) {
                lastRequestAdTime = curTime
                loadCSJFeedAdAndCache(adSlotId, cacheCount, imageWidth, imageHeight)
            } else {
                if (ttAdsCache.size > 0) {
                    loadCSJFeedAdOnlyCache()
                } else {
                    loadCSJFeedAdAndCache(adSlotId, cacheCount, imageWidth, imageHeight)
                }
            }
        } else {
            return loadCSJFeedAd(adSlotId, imageWidth, imageHeight)
        }
    }

    private fun loadCSJFeedAdAndCache(adSlotId: String, count: Int, imageWidth: Int, imageHeight: Int): Observable<out ItemAd?> {
        return TTFeedAdObservable(adSlotId, count, imageWidth, imageHeight).observeOn(Schedulers.io())
                .flatMap {
                    Observable.fromIterable(it)
                }
                .filter {
                    it != null
                }
                .map<ItemAd> {
                    TTFeedAdWrapper(it)
                }
                .toList()
                .onErrorReturn {
                    // An SDK failure becomes an empty list, so the cache is left as it is and can
                    // still supply an ad.
                    arrayListOf()
                }
                .toObservable()
                .flatMap { mutableList ->
                    LogUtils.logWarn(TAG, "load ad from sdk. loaded size: ${mutableList.size}.")
                    // Only a non-empty batch replaces the cache, so older ads are kept when the
                    // SDK returns none.
                    if (mutableList.isNotEmpty()) {
                        // Locks the same monitor as the @Synchronized methods.
                        synchronized(AdManager) {
                            ttAdsCache.clear()
                            ttAdsCache.addAll(mutableList)
                        }
                    }
                    // Emits one random cached ad, or completes empty if the cache is still empty.
                    loadCSJFeedAdOnlyCache()
                }
    }

    @Synchronized
    private fun loadCSJFeedAdOnlyCache(): Observable<out ItemAd?> {
        if (ttAdsCache.size > 0) {
            // Picks a random position, so size 3 yields 0, 1 or 2.
            val index = (0 until ttAdsCache.size).shuffled().first()
            LogUtils.logWarn(TAG, "load ad only cache. cache size: ${ttAdsCache.size};current index: $index.")
            return Observable.just(ttAdsCache[index])
        } else {
            return Observable.empty()
        }
    }



    /**
     * Destroys each cached ad and resets the timestamp to 0, so the next cached request falls
     * outside the 30-second window and fetches.
     */
    @Synchronized
    fun invalidCache() {
        lastRequestAdTime = 0
        for (adListItem in ttAdsCache) {
            adListItem?.destroy()
        }
        ttAdsCache.clear()
    }

    private const val DIFF_TIME_IN_MILLS: Long = 30 * 1000
    private var lastRequestAdTime : Long = 0
    private val ttAdsCache = arrayListOf<ItemAd?>()
}
