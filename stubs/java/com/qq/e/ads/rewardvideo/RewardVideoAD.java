// Stand-in for the GDT ad SDK's RewardVideoAD (ad service, not rebuilt): loading answers at once that there is no ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final int NO_AD = 5004;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onError(new AdError(NO_AD, "no ad"));
    }

    public boolean hasShown() { return false; }
}
