/*
 * Fetches barrage items for a post through RetrofitManager and adds them to a DanmakuView, running
 * as a Runnable on a caller-supplied executor. In fragment mode the worker thread holds a lock and
 * waits on it; the playTimeInMills setter wakes it when playback enters another window, and the
 * loop then requests only that window. Otherwise a single request covers the whole range. Loaded
 * windows are marked in cacheStatusMap and are not requested again until cancel clears it. cancel
 * sets a flag, disposes the pending request and wakes the waiting thread, so run can finish and
 * reset its flags.
 */
package com.ralteto.mobile.hhjz.barrage

import android.graphics.Color
import android.util.SparseBooleanArray
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.bean.BarrageWrapper
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import io.reactivex.disposables.Disposable
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView
import java.util.concurrent.ExecutorService

/**
 * Both context and barrageView must be non-null for run to load anything, and shutDown clears the
 * view.
 */
class LoadBarragesTask(
    private var context: DanmakuContext? = null,
    private var barrageView: DanmakuView? = null,
    private val useFragmentFetch: Boolean = true,
    private val fetchIntervalInMills: Long = FETCH_INTERVAL_MILLS
) : Runnable {

    companion object {
        private val TAG = LoadBarragesTask::class.java.simpleName
        private const val FETCH_INTERVAL_MILLS = 60000L
    }

    @Volatile
    var postId: String = ""

    @Volatile
    private var isExecuted = false

    @Volatile
    private var isCanceled = false

    /**
     * Ignored outside fragment mode and for negative values. For example, 59999 gives key 0 and
     * 60000 gives key 1, so repeated updates within one window never wake the worker.
     */
    @Volatile
    var playTimeInMills: Long = 0L
        set(value) {
            if (!useFragmentFetch || value < 0) {
                return
            }
            field = value
            val key = field / FETCH_INTERVAL_MILLS
            if (key.toInt() == lastKey) {
                return
            }
            // The key is checked again under the lock because lastKey is only changed while the
            // loop holds it.
            synchronized(lock) {
                if (key.toInt() != lastKey) {
                    lock.notify()
                }
            }
        }

    private val lock = Object()

    /**
     * Keys of windows already loaded, guarded by synchronizing on the map itself, since callbacks
     * write it and cancel clears it.
     */
    private val cacheStatusMap = SparseBooleanArray()

    /**
     * Each new load disposes the previous subscription first, so only the latest request can still
     * deliver items.
     */
    private var disposable: Disposable? = null

    /**
     * -1 means no window loaded yet; the loop resets it each time it starts.
     */
    private var lastKey = -1
    private var limit = -1

    /**
     * Checked once at the start of run; a failure skips loading, and run still resets.
     */
    private fun checkPreConditions(): Boolean {
        return !isCanceled && NetworkUtils.isNetworkAvailable() && context != null && barrageView != null
    }

    private fun loadAllBarrages() {
        disposable?.dispose()
        RetrofitManager.getInstance().commonApi
            .getBarrages(postId, -1L, -1L, limit.toString())
            .subscribe(object : HttpResultCallback<BarrageWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                // Results that arrive after cancel are dropped.
                override fun onSuccess(respObj: BarrageWrapper?) {
                    if (isCanceled) {
                        return
                    }
                    if (respObj != null) {
                        parseBarrages(respObj)
                    }
                }

                override fun onFailure(errMsg: String?) {
                }
            })
    }

    private fun loadFragmentBarrages(key: Int) {
        if (synchronized(cacheStatusMap) { cacheStatusMap.get(key) }) {
            return
        }
        // Window key 2 with the default interval gives 120000 to 179999 inclusive, so adjacent
        // windows never overlap.
        val startTimeInMills = fetchIntervalInMills * key
        val endTimeInMills = fetchIntervalInMills * (key + 1) - 1
        disposable?.dispose()
        RetrofitManager.getInstance().commonApi
            .getBarrages(postId, startTimeInMills, endTimeInMills, limit.toString())
            .subscribe(object : HttpResultCallback<BarrageWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onSuccess(respObj: BarrageWrapper?) {
                    if (isCanceled) {
                        return
                    }
                    if (respObj != null) {
                        parseBarragesAndMark(respObj, key)
                    }
                }

                override fun onFailure(errMsg: String?) {
                }
            })

    }

    /**
     * A null from the factory skips that item, and an empty color falls back to white.
     */
    private fun parseBarrages(wrapper: BarrageWrapper) {
        val list = wrapper.list
        if (list.isNullOrEmpty()) {
            return
        }
        val count = list.size
        for (i in 0 until count) {
            if (isCanceled) {
                return
            }
            val barrage = context!!.mDanmakuFactory.createDanmaku(1, context) ?: continue
            val item = list[i]
            barrage.text = item.text
            barrage.priority = 0
            barrage.setTime(item.timePointInMills)
            // At density 3.0 this gives 16 × 2.4 = 38.4.
            barrage.textSize = 16f * (context!!.mDisplayer.density - 0.6f)
            barrage.textColor = if (item.color.isEmpty()) Color.WHITE else Color.parseColor(item.color)
            barrage.textShadowColor = Color.parseColor("#454545")
            barrage.flags = context!!.mGlobalFlagValues
            barrageView!!.addDanmaku(barrage)
        }
    }

    /**
     * An empty list still marks the window, so it is not requested again. A cancel mid-loop
     * returns before marking, so the window can be fetched again on a later run.
     */
    private fun parseBarragesAndMark(wrapper: BarrageWrapper, key: Int) {
        val list = wrapper.list
        if (list.isNullOrEmpty()) {
            synchronized(cacheStatusMap) { cacheStatusMap.put(key, true) }
            return
        }
        val count = list.size
        for (i in 0 until count) {
            if (isCanceled) {
                return
            }
            val barrage = context!!.mDanmakuFactory.createDanmaku(1, context) ?: continue
            val item = list[i]
            barrage.text = item.text
            barrage.priority = 0
            barrage.setTime(item.timePointInMills)
            barrage.textSize = 16f * (context!!.mDisplayer.density - 0.6f)
            barrage.textColor = if (item.color.isEmpty()) Color.WHITE else Color.parseColor(item.color)
            barrage.textShadowColor = Color.parseColor("#454545")
            barrage.flags = context!!.mGlobalFlagValues
            barrageView!!.addDanmaku(barrage)
        }
        synchronized(cacheStatusMap) { cacheStatusMap.put(key, true) }
    }

    // Loads the fragment of the current play minute, then waits until playback moves into another one.
    private fun prepareLoadFragmentBarrages() {
        synchronized(lock) {
            lastKey = -1
            // After each load the outer loop reads the play time again, so a window change during
            // the request is not missed.
            outer@ while (!isCanceled) {
                var key = (playTimeInMills / FETCH_INTERVAL_MILLS).toInt()
                while (true) {
                    if (key != lastKey) {
                        lastKey = key
                        loadFragmentBarrages(key)
                        continue@outer
                    }
                    // Checked before waiting so that a cancel arriving while a load was started
                    // still ends the loop instead of blocking.
                    if (isCanceled) {
                        break@outer
                    }
                    try {
                        // wait releases the lock, which lets the setter and cancel enter and
                        // notify.
                        lock.wait()
                    } catch (e: InterruptedException) {
                        break@outer
                    }
                    key = (playTimeInMills / FETCH_INTERVAL_MILLS).toInt()
                }
            }
        }
    }

    /**
     * Clearing both flags at the end of run lets the same task be executed again.
     */
    private fun reset() {
        isCanceled = false
        isExecuted = false
    }

    fun cancel() {
        // A task that never started has nothing to stop.
        if (!isExecuted) {
            return
        }
        isCanceled = true
        disposable?.dispose()
        // Clearing the marks means every window is reloaded on the next execution.
        synchronized(cacheStatusMap) { cacheStatusMap.clear() }
        synchronized(lock) {
            lock.notify()
        }
    }

    fun execute(executor: ExecutorService) {
        // While a run is active, a second submission is ignored.
        if (isExecuted) {
            return
        }
        isExecuted = true
        executor.execute(this)
    }

    fun shutDown() {
        cancel()
        // With the view gone, checkPreConditions fails for any later run.
        this.barrageView = null
    }

    override fun run() {
        if (checkPreConditions()) {
            if (useFragmentFetch) {
                prepareLoadFragmentBarrages()
            } else {
                loadAllBarrages()
            }
        }
        reset()
    }
}
