/*
 * Each subscription builds a CsjRewardAdObserver from the slot id, page and autoKid and passes it
 * to the subscriber's onSubscribe. A null subscriber is ignored.
 */
package com.ralteto.mobile.hhjz.ad.csj

import com.ralteto.mobile.hhjz.ad.RewardVideoAdWrapper
import io.reactivex.Observable
import io.reactivex.Observer

class TTRewardAdObservable(private val adSlotId: String,
                           val page: String,
                           val autoKid: String?)
    : Observable<RewardVideoAdWrapper>() {

    override fun subscribeActual(observer: Observer<in RewardVideoAdWrapper>?) {
        observer ?: return
        observer.onSubscribe(CsjRewardAdObserver(adSlotId, page, autoKid, observer))
    }
}
