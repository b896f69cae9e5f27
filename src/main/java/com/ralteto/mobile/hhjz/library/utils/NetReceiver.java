package com.ralteto.mobile.hhjz.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralteto.mobile.hhjz.utils.NetworkUtils;

/**
 * Tells its listener the network type after each connectivity broadcast:
 * {@link NetworkUtils#NETWORK_NONE}, {@link NetworkUtils#NETWORK_MOBILE} or {@link NetworkUtils#NETWORK_WIFI}.
 */
public class NetReceiver extends BroadcastReceiver {
    private OnNetChangeListener listener;

    public interface OnNetChangeListener {
        void onNetChange(int netWorkType);
    }

    public void setOnNetChangeListener(OnNetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetChange(NetworkUtils.getNetworkState(context));
        }
    }
}
