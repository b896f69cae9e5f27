/*
 * Runs a callback once the RecyclerView has no item animations, re-posting itself after each
 * finish.
 */
package com.ralteto.mobile.hhjz.ui.common.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView的一些全局扩展方法
 */
fun RecyclerView.executeAfterAllAnimationsAreFinished(
    callback: (recyclerView: RecyclerView) -> Unit
): Boolean {
    // Returns post's result; false means nothing was queued and the callback won't run.
    return post(object : Runnable {
        override fun run() {
            when {
                // 动画结束后重新post自身，直到没有动画时才执行callback
                isAnimating -> itemAnimator!!.isRunning { this@executeAfterAllAnimationsAreFinished.post(this) }
                else -> callback(this@executeAfterAllAnimationsAreFinished)
            }
        }
    })
}
