package com.ralteto.mobile.hhjz.ui.square.activity

import com.ralteto.mobile.hhjz.prefetch.PrefetchTaskManager

/**
 * 预取管理器提供者
 */
object PrefetchManagerProvider : () -> PrefetchTaskManager {
    /**
     * Creates nothing itself; returns the shared getInstance().
     */
    override fun invoke(): PrefetchTaskManager = PrefetchTaskManager.getInstance()
}
