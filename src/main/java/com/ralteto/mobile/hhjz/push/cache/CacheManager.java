/*
 * Builds one shared RxCache and hands it out through a lazily created singleton. The cache keeps
 * disk entries in a "data-cache" folder under the app cache directory, serializes them with Gson,
 * and caps both memory and disk size.
 */
package com.ralteto.mobile.hhjz.push.cache;

import com.nex3z.flowlayout2.QnApplication;
import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.diskconverter.GsonDiskConverter;

import java.io.File;

public class CacheManager {
    private final RxCache rxCache;

    public CacheManager() {
        rxCache = new RxCache.Builder()
                .appVersion(1)
                .diskDir(new File(QnApplication.getInstance().getCacheDir().getPath() + File.separator + "data-cache"))
                .diskConverter(new GsonDiskConverter())
                .memoryMax(52428800) // 1024 * 1024 * 50   50M
                .diskMax(104857600L)  // 1024 * 1024 * 100 100M
                .build();
    }

    //单例模式
    private static class InstanceHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the cache and its
         * directory are set up then. Class initialization makes that creation happen exactly once.
         */
        private static final CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public RxCache getRxCache(){
        return rxCache;
    }
}
