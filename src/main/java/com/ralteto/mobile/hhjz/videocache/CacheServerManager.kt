/*
 * Holds one HttpProxyCacheServer, created on first use and shared by every caller, and offers
 * cache checks and deletion on top of it. getProxy builds the server on the first call with that
 * call's context and returns the same object afterwards, ignoring later contexts.
 */
package com.ralteto.mobile.hhjz.videocache

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.StorageUtils

object CacheServerManager {
    private var cacheServer: HttpProxyCacheServer? = null

    private fun newProxy(context: Context): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(context).build()
            .also { cacheServer = it }
    }

    /**
     * Deletes everything under the proxy's cache root and returns StorageUtils' result.
     */
    fun clearAllCache(context: Context): Boolean {
        return StorageUtils.deleteFiles(getProxy(context).cacheRoot)
    }

    fun clearCache(context: Context, url: String): Boolean {
        val httpProxyCacheServer = getProxy(context)
        val tempFile = httpProxyCacheServer.getTempCacheFile(url)
        val cacheFile = httpProxyCacheServer.getCacheFile(url)
        // Returns true as soon as the temp file is deleted. The finished file is tried only when
        // that delete returns false.
        return if (StorageUtils.deleteFile(tempFile.absolutePath)) {
            true
        } else StorageUtils.deleteFile(cacheFile.absolutePath)
    }

    fun getProxy(context: Context): HttpProxyCacheServer {
        return if (cacheServer == null) newProxy(context) else cacheServer!!
    }

    //是否缓存完成
    fun hasFullyCached(context: Context, url: String): Boolean {
        // Unlike hasPrefetch in PrefetchTaskManager, this applies no byte-size threshold of its
        // own.
        return getProxy(context).isCached(url)
    }
}
