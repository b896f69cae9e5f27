package com.ralteto.mobile.hhjz.prefetch

import com.danikula.videocache.HttpProxyCacheServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * Reads the first prefetchLength bytes of a video through the cache proxy, so its start is cached
 * before the user scrolls to it. Cancelling stops the read; the task can be executed again.
 */
class PrefetchTask(private val prefetchLength: Int) {
    var url: String = ""
    var position: Int = 0
    var cacheServer: HttpProxyCacheServer? = null

    @Volatile
    private var canceled = false
    private var future: Future<*>? = null

    fun execute(executor: ExecutorService) {
        canceled = false
        future = executor.submit { prefetch() }
    }

    fun cancel() {
        canceled = true
        future?.cancel(true)
    }

    private fun prefetch() {
        val proxyUrl = cacheServer?.getProxyUrl(url) ?: return
        var connection: HttpURLConnection? = null
        try {
            connection = URL(proxyUrl).openConnection() as HttpURLConnection
            connection.inputStream.use { input ->
                val buffer = ByteArray(8 * 1024)
                var read = 0
                while (!canceled && read < prefetchLength) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    read += n
                }
            }
        } catch (e: Exception) {
            // A failed prefetch only means the video starts from the network.
        } finally {
            connection?.disconnect()
        }
    }
}
