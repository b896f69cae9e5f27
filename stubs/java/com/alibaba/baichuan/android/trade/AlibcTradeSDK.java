// Stand-in for Alibaba Baichuan's entry (shopping service, not rebuilt): set-up keeps the application context and succeeds.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.ali.auth.third.core.context.KernelContext;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        KernelContext.context = application;
        KernelContext.resources = application.getResources();
        if (callback != null) callback.onSuccess();
    }

    public static void destory() { }
}
