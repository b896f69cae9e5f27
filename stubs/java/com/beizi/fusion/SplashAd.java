// Stand-in for the BeiZi ad SDK's SplashAd (ad service, not rebuilt): loading answers at once that there is no ad.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    /** The code the listener gets when no ad is to be had. */
    public static final int NO_AD = 3;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adId, AdListener listener, long totalTime) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        listener.onAdFailedToLoad(NO_AD);
    }

    public void show(ViewGroup container) { }

    public void reportNotShow() { }

    public void cancel(Context context) { }
}
