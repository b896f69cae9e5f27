/*
 * Callbacks for a splash screen ad request, marked as SDK API and kept through code shrinking: the
 * number of ads, the loaded ad on the main thread, or an error.
 */
package com.ralteto.mobile.hhjz.ad.ksad

import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.annotation.Nullable
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.core.KsAdSdkApi

@KsAdSdkApi
@Keep
interface SplashScreenAdListener {
    fun onRequestResult(adNumber: Int)

    @MainThread
    fun onSplashScreenAdLoad(@Nullable splashScreenAd: KsSplashScreenAd)

    @KsAdSdkApi
    @Keep
    @MainThread
    fun onError(code: Int, msg: String)
}
