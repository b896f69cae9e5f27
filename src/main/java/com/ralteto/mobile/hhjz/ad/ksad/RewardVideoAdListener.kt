/*
 * Callbacks for a reward video ad request: the number of ads, then the loaded ads or an error, the
 * last two on the main thread.
 */
package com.ralteto.mobile.hhjz.ad.ksad

import androidx.annotation.MainThread
import androidx.annotation.Nullable
import com.kwad.sdk.api.KsRewardVideoAd

interface RewardVideoAdListener {
    fun onRequestResult(adNumber: Int)

    @MainThread
    fun onRewardVideoAdLoad(@Nullable adList: List<KsRewardVideoAd?>?)

    @MainThread
    fun onError(code: Int, msg: String?)
}
