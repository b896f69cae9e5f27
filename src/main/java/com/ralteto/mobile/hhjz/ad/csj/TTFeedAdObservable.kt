/*
 * Wraps a feed-ad request as an Observable. Each subscription creates a TTFeedRenderAdObserver,
 * which starts the load at once and delivers the ad list to the subscriber.
 */
package com.ralteto.mobile.hhjz.ad.csj

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import io.reactivex.Observable
import io.reactivex.Observer

class TTFeedAdObservable(private val adSlotId: String,
                         private val adCount: Int = 3,
                         private val imageWidth: Int = DensityUtils.dp(293f),
                         private val imageHeight: Int = DensityUtils.dp(165f))
    : Observable<List<TTFeedAd>>() {

    override fun subscribeActual(observer: Observer<in List<TTFeedAd>>?) {

        // A null observer gets no subscription, and no load starts.
        observer ?: return

        observer.onSubscribe(TTFeedRenderAdObserver(adSlotId, adCount,
                imageWidth, imageHeight, observer))

    }

}
