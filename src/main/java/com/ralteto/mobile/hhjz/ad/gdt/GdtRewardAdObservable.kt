/*
 * A cold Observable: each subscription builds a fresh GdtRewardAdObserver, which starts its own
 * GDT reward video load, and hands it to the subscriber as the Disposable.
 */
package com.ralteto.mobile.hhjz.ad.gdt

import android.content.Context
import com.ralteto.mobile.hhjz.ad.RewardVideoAdWrapper
import io.reactivex.Observable
import io.reactivex.Observer

class GdtRewardAdObservable(val context: Context,
                                       private val adSlotId: String) :
    Observable<RewardVideoAdWrapper>() {

    override fun subscribeActual(observer: Observer<in RewardVideoAdWrapper>?) {
        if (observer == null) {
            return
        }
        observer.onSubscribe(GdtRewardAdObserver(context, adSlotId, observer))
    }
}
