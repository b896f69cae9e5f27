package com.ralteto.mobile.hhjz.ui.video.component

/**
 * The short-video pages' overlay state; TKVideoController keeps its showing flag in step with it.
 */
object TikTokView {
    private var showing = false

    fun isShowing(): Boolean = showing
}
