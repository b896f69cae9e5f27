/*
 * Wraps a Kuaishou reward-video load as an RxJava Observable. Each subscription builds a new
 * KSADRewardAdObserver, whose constructor starts the request, and hands it to the subscriber as
 * its Disposable.
 */
package com.ralteto.mobile.hhjz.ad.ksad

import android.content.Context
import com.ralteto.mobile.hhjz.ad.RewardVideoAdWrapper
import io.reactivex.Observable
import io.reactivex.Observer

class KSADRewardAdObservable(val context: Context, private val adPosId: Long) :
    Observable<RewardVideoAdWrapper>() {

    override fun subscribeActual(observer: Observer<in RewardVideoAdWrapper>?) {
        // A null observer gets nothing, and no ad request is made.
        observer ?: return
        val ksRewardAdObserver = KSADRewardAdObserver(context, adPosId, observer)
        observer.onSubscribe(ksRewardAdObserver)
    }

}
