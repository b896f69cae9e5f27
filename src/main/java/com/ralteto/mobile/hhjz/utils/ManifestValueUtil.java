/*
 * Reads the distribution channel name with the VasDolly ChannelReaderUtil and classifies it as
 * debug, prev or one of three test channels. getUmengChannel keeps the first non-empty result in a
 * static field.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

public class ManifestValueUtil {

    private static String umengChannel = "";

    public static String getMetaValue(Context context, String metaKey){
        // The channel is read from the application context rather than the one passed in.
        return ChannelReaderUtil.getChannel(context.getApplicationContext());
    }

    private static String fallbackChannel = null;

    public static String getUmengChannel(Context context){
        // Only an empty cache triggers a read, so an empty channel result is looked up again on
        // every call.
        if (TextUtils.isEmpty(umengChannel))
            umengChannel = getMetaValue(context, "UMENG_CHANNEL");
        LogUtils.logDebug("getUmengChannel", " --> " + umengChannel);
        return umengChannel;
    }

    public static boolean isDebugChannel(Context context){
        // Unlike isTestChannel, this and isPrevChannel read the channel on each call instead of
        // using the cache.
        return getMetaValue(context, "UMENG_CHANNEL").equals("debug");
    }

    public static boolean isPrevChannel(Context context){
        return getMetaValue(context, "UMENG_CHANNEL").equals("prev");
    }

    public static boolean isTestChannel(Context context){
        String channel = getUmengChannel(context);
        LogUtils.logDebug("TestChannel", " --> " + channel);
        // Exactly three names count as test channels: dev, fixbug and qntest.
        return channel.equals("dev") || channel.equals("fixbug") || channel.equals("qntest");
    }

}
