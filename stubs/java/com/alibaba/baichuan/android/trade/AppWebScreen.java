// Stand-in helper for the shopping SDKs (Baichuan, Kepler): a goods page opens in the app's own web screen (BrowserActivity, "url" extra), as the app's callers open it.
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.content.Intent;

public final class AppWebScreen {
    private static final String WEB_SCREEN = "com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity";

    private AppWebScreen() { }

    public static void open(Context context, String url) {
        Intent intent = new Intent().setClassName(context, WEB_SCREEN).putExtra("url", url);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
