/*
 * Starts a feed-ad load in its constructor and passes the SDK callback result to one Rx observer.
 * A non-empty list arrives as onNext followed by onComplete. A load error, an empty list or a null
 * list arrives as onError. This object is also the Disposable given to the subscriber. Disposing
 * only sets a flag that the callbacks check, so later results are dropped while the load itself
 * keeps running.
 */
package com.ralteto.mobile.hhjz.ad.csj

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class TTFeedRenderAdObserver(private val adSlotId: String,
                             adCount: Int,
                             imageWidth: Int,
                             imageHeight: Int,
                             val observer: Observer<in List<TTFeedAd>>) : Disposable, TTAdNative.FeedAdListener {

    private val disposed: AtomicBoolean

    init {
        val slot: AdSlot = AdSlot.Builder()
                .setCodeId(adSlotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(adCount)
                .build()

        // TTAdManagerHolder.init must have run first, otherwise get throws and construction fails.
        TTAdManagerHolder.get().createAdNative(AppContextHolder.get()).loadFeedAd(slot, this)
        disposed = AtomicBoolean(false)
    }

    override fun dispose() {
        disposed.compareAndSet(false, true)
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    /**
     * 加载失败
     */
    override fun onError(code: Int, message: String?) {

        if (isDisposed) return

        observer.onError(Throwable("load ad failed: adSlotId=$adSlotId,message: $message"))

    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {

        if (isDisposed) return

        if (ads?.isNotEmpty() == true) {

            if(!isDisposed) {

                observer.onNext(ads)
                observer.onComplete()
            }

        } else {
            observer.onError(Throwable("load ad success: adSlotId=$adSlotId,message: ads empty."))
        }
    }


}
