/*
 * Thin wrappers that send tagged messages at each level through the Logger library, plus a chunked
 * Log.d for text longer than one logcat entry. enableLogging registers an AndroidLogAdapter whose
 * isLoggable returns the given flag for every priority and tag. It must be called before
 * Logger-based calls produce output.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class LogUtils {

    public static void logDebug(String tag, String value) {
        Logger.t(tag).d(value);
    }

    public static void logError(String tag, String value) {
        Logger.t(tag).e(value);
    }

    public static void logInfo(String tag, String value) {
        Logger.t(tag).i(value);
    }

    /**
     * Example with tag "Net" (3 chars): maxLen is 1998, so 4000 chars are logged as 1998, 1998 and
     * a final 4. Unlike the other methods this goes straight to Log.d, so enableLogging does not
     * gate it.
     */
    public static void logLongDebug(String tag, String content) {
        //Log.d一条日志最长为2001，去除tag的长度
        int maxLen = 2001 - tag.length();
        //查找长度大于最大长度的时候循环
        while (content.length() > maxLen) {
            //分割截取要打印的内容
            String logContent = content.substring(0, maxLen);
            //分割剩余
            content = content.substring(maxLen);
            // 打印
            Log.d(tag, logContent);
        }
        //打印不足最大长度的部分
        Log.d(tag, content);
    }

    public static void enableLogging(final boolean enabled) {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Returns the captured flag, giving the same answer for every priority and tag.
                return enabled;
            }
        });
    }

    public static void logVerbose(String tag, String value) {
        Logger.t(tag).v(value);
    }

    public static void logWarn(String tag, String value) {
        Logger.t(tag).w(value);
    }
}
