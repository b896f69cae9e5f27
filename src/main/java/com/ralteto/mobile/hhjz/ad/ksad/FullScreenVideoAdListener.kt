/*
 * Callbacks for a full-screen video ad request: the number of ads, the loaded ads on the main
 * thread, or an error code and message.
 */
package com.ralteto.mobile.hhjz.ad.ksad

import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.annotation.Nullable
import com.kwad.sdk.api.KsFullScreenVideoAd

interface FullScreenVideoAdListener {
    fun onRequestResult(adNumber: Int)

    @MainThread
    fun onFullScreenVideoAdLoad(@Nullable adList: List<KsFullScreenVideoAd?>?)

    @Keep
    fun onError(code: Int, msg: String?)
}
