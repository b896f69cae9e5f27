/*
 * Prefetches video URLs in the background through a shared HttpProxyCacheServer and decides
 * whether playback goes through the local proxy or straight to the network. addPrefetchTask makes
 * a PrefetchTask for each URL that hasPrefetch does not already find cached, keeps it in
 * prefetchTasks under its URL, and starts it on a single-thread executor only while isExecuting is
 * true. pausePrefetch and resumePrefetch switch that flag and cancel or restart stored tasks by
 * their list position relative to the current one. cancel clears the map and replaces the
 * executor.
 */
package com.ralteto.mobile.hhjz.prefetch

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.videocache.CacheServerManager
import java.util.concurrent.Executors

class PrefetchTaskManager private constructor(context: Context) {
    private var prefetchExecutor = Executors.newSingleThreadExecutor()

    /** A screen's own manager, on the application context; cancel() ends only this one. */
    constructor() : this(QnApplication.getInstance())
    private var cacheServer: HttpProxyCacheServer = CacheServerManager.getProxy(context)
    private val prefetchTasks = hashMapOf<String, PrefetchTask>()
    private var isExecuting = true

    companion object {
        const val PREFETCH_ORIENTATION_NEGATIVE = 1
        const val PREFETCH_ORIENTATION_POSITIVE = 2
        /**
         * Each task reads this once, when it is created, so changing it later does not affect
         * tasks already stored. hasPrefetch also uses it as the size threshold for temp files.
         */
        private var defaultPrefetchLength = 512 * 1024
        
        fun getDefaultPrefetchLength(): Int = defaultPrefetchLength
        
        fun setDefaultPrefetchLength(l: Int) {
            defaultPrefetchLength = l
        }

        @Volatile
        private var instance: PrefetchTaskManager? = null

        /**
         * The volatile field lets the unlocked read see a fully built instance. The second null
         * check inside synchronized stops two threads from each building one.
         */
        fun getInstance(): PrefetchTaskManager =
            instance ?: synchronized(this) {
                instance ?: PrefetchTaskManager(QnApplication.getInstance()).also {
                    instance = it
                }
            }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PendingPrefetchOrientation

    /**
     * Returns true when the finished cache file is over 1024 bytes, or when there is no finished
     * file and the temp file is larger than defaultPrefetchLength. For example, a 600 KB temp file
     * passes with the 512 KB default. A finished file of 1 KB or less returns false without
     * checking the temp file.
     */
    private fun hasPrefetch(url: String): Boolean {
        cacheServer.getCacheFile(url).let {
            if(it.exists()) {
                if(it.length() > 1024) {
                   return true
                }
                else {
                    // files of 1 KB or less are treated as broken and removed
                    it.delete()
                    return false
                }
            }
        }
        cacheServer.getTempCacheFile(url).let {
            if(it.exists()) {
                return it.length() > defaultPrefetchLength
            }
        }
        return false
    }

    private fun removeAllPrefetchTask() {
        val it = prefetchTasks.iterator()
        while (it.hasNext()) {
            val task = it.next()
            task.value.cancel()
            it.remove()
        }
    }

    fun addPrefetchTask(url: String, position: Int) {
        if (hasPrefetch(url)) {
            return
        }

        val task = PrefetchTask(defaultPrefetchLength)
        task.url = url
        task.position = position
        task.cacheServer = cacheServer
        prefetchTasks[url] = task
        // While the flag is false the task is only stored, and resumePrefetch starts it later.
        if (isExecuting) {
            task.execute(prefetchExecutor)
        }
    }

    fun cancel() {
        removeAllPrefetchTask()
        // shutdownNow interrupts running work; a fresh executor takes its place for later tasks.
        prefetchExecutor.shutdownNow()
        prefetchExecutor = Executors.newSingleThreadExecutor()
        // The flag stays false, so later addPrefetchTask calls only store their tasks until
        // resumePrefetch sets it back to true.
        isExecuting = false
    }

    /**
     * Because this goes through hasPrefetch, a call can delete an undersized finished cache file
     * and then return the network URL.
     */
    fun getVideoPlayUrl(url: String): String {
        return when {
            //已预缓存，走本地代理
            hasPrefetch(url) -> cacheServer.getProxyUrl(url)
            //否则直接播放原网络地址
            else -> url
        }
    }

    /**
     * Cancelled tasks stay in the map, so resumePrefetch can start them again.
     */
    fun pausePrefetch(positionCur: Int, pendingOrientation: Int) {
        isExecuting = false
        prefetchTasks.forEach {
            val task = it.value
            // With positionCur 5, a task at position 3 is cancelled and one at 7 keeps running.
            if (pendingOrientation == PREFETCH_ORIENTATION_NEGATIVE) {
                if (positionCur > task.position) {
                    task.cancel()
                }
            } else {
                // For any other orientation, every stored task is cancelled when positionCur is 0
                // or 1, and none are cancelled otherwise.
                if (positionCur < 2) {
                    task.cancel()
                }
            }
        }
    }

    /**
     * Unlike removePrefetchTask, this leaves the entry in the map so a later resumePrefetch can
     * pick it up.
     */
    fun cancelPrefetchTask(url: String) {
        prefetchTasks[url]?.cancel()
    }

    fun removePrefetchTask(url: String) {
        prefetchTasks[url]?.let {
            it.cancel()
            prefetchTasks.remove(url)
        }
    }

    fun resumePrefetch(positionCur: Int, pendingOrientation: Int) {
        isExecuting = true
        prefetchTasks.forEach {
            // URLs that are already cached enough are skipped but stay in the map.
            if (!hasPrefetch(it.key)) {
                val task = it.value
                if (pendingOrientation == PREFETCH_ORIENTATION_NEGATIVE) {
                    // With positionCur 5, a task at 7 is started again and one at 3 is not. Other
                    // orientations restart only tasks below the current position.
                    if (task.position > positionCur) {
                        task.execute(prefetchExecutor)
                    }
                } else {
                    if (task.position < positionCur) {
                        task.execute(prefetchExecutor)
                    }
                }
            }
        }
    }

}
