/*
 * Runs block for a BaseQuickAdapter's item or child click only when its Gate passes. One gate per
 * wiring call serves every row, so taps on different rows within the interval are also dropped.
 * Wiring again installs a fresh gate.
 */
package com.ralteto.mobile.hhjz.mvvm.binding

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Item and child clicks of a list adapter that drop a second tap within the interval (500 ms unless
 * given), so one tap opens one screen.
 */
object ClickBinding {
    @JvmStatic
    @JvmOverloads
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, interval: Long = 500L, block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        val gate = Gate(interval)
        adapter.setOnItemClickListener { a, view, position -> if (gate.pass()) block(a, view, position) }
    }

    @JvmStatic
    @JvmOverloads
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, interval: Long = 500L, block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        val gate = Gate(interval)
        adapter.setOnItemChildClickListener { a, view, position -> if (gate.pass()) block(a, view, position) }
    }

    private class Gate(private val interval: Long) {
        private var last = 0L

        /**
         * A dropped tap leaves last unchanged. With 500 ms, taps at 1000, 1300 and 1600 ms pass,
         * drop (300 < 500), then pass (600 ≥ 500). Because last starts at 0, the first tap always
         * passes.
         */
        fun pass(): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (last != 0L && now - last < interval) return false
            last = now
            return true
        }
    }
}

fun BaseQuickAdapter<*, *>.onItemClick(interval: Long = 500L, block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) =
    ClickBinding.onItemClick(this, interval, block)

fun BaseQuickAdapter<*, *>.onItemChildClick(interval: Long = 500L, block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) =
    ClickBinding.onItemChildClick(this, interval, block)
