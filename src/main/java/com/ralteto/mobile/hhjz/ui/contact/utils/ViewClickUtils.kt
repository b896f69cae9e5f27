/*
 * Stops repeated taps on a view from running its action. clickWithTrigger saves the delay, and
 * each click runs block only when more than that many milliseconds have passed since the last
 * accepted click. Both values live in the view's own tags, so every view is timed on its own.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import android.view.View
import com.nex3z.flowlayout2.R

fun <T : View> T.clickWithTrigger(delay: Long = 1000, block: T.() -> Unit) {
    triggerDelay = delay
    setOnClickListener {
        if (clickable()) {
            block()
        }
    }
}

private fun <T : View> T.clickable(): Boolean {
    val currentTime = System.currentTimeMillis()
    // With a delay of 1000 and a last accepted click at 5000, a click at 6000 is ignored and one
    // at 6001 runs. The first click always runs because the last time starts at 0.
    return if (currentTime - triggerLastTime > triggerDelay) {
        triggerLastTime = currentTime
        true
    } else false
}

private var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.triggerDelayKey) != null) getTag(R.id.triggerDelayKey) as Long else -1
    set(delay) {
        setTag(R.id.triggerDelayKey, delay)
    }

private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.triggerLastTimeKey) != null) getTag(R.id.triggerLastTimeKey) as Long else 0
    set(lastTime) {
        setTag(R.id.triggerLastTimeKey, lastTime)
    }
