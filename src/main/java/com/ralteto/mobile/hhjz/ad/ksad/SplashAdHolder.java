/*
 * Keeps one Kuaishou splash ad in a process-wide static field.
 */
package com.ralteto.mobile.hhjz.ad.ksad;

import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdHolder {
    public static KsSplashScreenAd splashAd;

}
