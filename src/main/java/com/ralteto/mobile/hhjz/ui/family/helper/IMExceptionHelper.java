/*
 * Logs an exception's message at debug level and swallows it; a null message is logged as "null".
 */
package com.ralteto.mobile.hhjz.ui.family.helper;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class IMExceptionHelper {

    public static void handleIMException(Exception e) {
        String message = e.getMessage();
        Log.d("IMExceptionHelper", "错误："+message);
    }
}
