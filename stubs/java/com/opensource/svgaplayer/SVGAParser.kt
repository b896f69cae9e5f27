// Stand-in for SVGAPlayer's SVGAParser: reads an animation from the assets or a URL on a worker thread and hands the parsed entity back on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SVGAParser(context: Context?) {
    private var mContext: Context? = context?.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val context = mContext
        if (context == null) {
            postError(callback)
            return
        }
        threadPoolExecutor.execute { decode({ context.assets.open(name) }, callback) }
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        // Each call downloads and parses the file again. The library keeps downloaded files in a
        // cache keyed by the URL and reuses them.
        threadPoolExecutor.execute { decode({ url.openStream() }, callback) }
    }

    private fun decode(open: () -> InputStream, callback: ParseCompletion?) {
        val entity = try {
            open().use { SVGAVideoEntity.parse(it.readBytes()) }
        } catch (e: Exception) {
            null
        }
        if (entity == null) {
            postError(callback)
        } else {
            mainHandler.post { callback?.onComplete(entity) }
        }
    }

    private fun postError(callback: ParseCompletion?) {
        mainHandler.post { callback?.onError() }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        internal var threadPoolExecutor: ThreadPoolExecutor =
            ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        private val mShareParser = SVGAParser(null)

        fun setThreadPoolExecutor(executor: ThreadPoolExecutor) {
            threadPoolExecutor = executor
        }

        fun shareParser(): SVGAParser = mShareParser
    }
}
