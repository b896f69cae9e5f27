package com.ralteto.mobile.hhjz.video.controller

import android.content.Context
import android.util.AttributeSet
import com.dueeeke.videoplayer.controller.GestureVideoController
import com.dueeeke.videoplayer.controller.IControlComponent
import com.ralteto.mobile.hhjz.library.utils.NumberUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.video.component.FullScreenTitleView
import com.ralteto.mobile.hhjz.ui.video.component.GestureControlView
import com.ralteto.mobile.hhjz.ui.video.component.SimpleComplete

/**
 * The controller of a single video page: the end screen, gestures and the full-screen title bar,
 * plus the control bar the page attaches. An online video on a mobile network tells how much
 * traffic it will take.
 */
class VideoController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GestureVideoController(context, attrs, defStyleAttr) {

    private val titleView = FullScreenTitleView(context)
    private var prepared = false
    private var videoSize = 0L
    private var isHttpUrl = false

    override fun getLayoutId(): Int = 0

    /**
     * Adds the standard parts, once.
     */
    fun prepare() {
        if (prepared) return
        prepared = true
        addControlComponent(SimpleComplete(context), GestureControlView(context), titleView)
    }

    /**
     * Adds the page's own control bar, once however often it is attached.
     */
    fun attachControl(component: IControlComponent) {
        if (!mControlComponents.containsKey(component)) {
            addControlComponent(component)
        }
    }

    fun setTitle(title: String) {
        titleView.setTitle(title)
    }

    /**
     * The file's size in bytes, for the traffic notice.
     */
    fun setupVideoSize(videoSize: Long) {
        this.videoSize = videoSize
    }

    fun setIsHttpUrl(isHttpUrl: Boolean) {
        this.isHttpUrl = isHttpUrl
    }

    override fun showNetWarning(): Boolean {
        val warn = isHttpUrl && super.showNetWarning()
        if (warn) {
            ToastUtils.show("当前为非Wi-Fi，播放预计消耗" + NumberUtils.format(videoSize / 1024.0 / 1024.0, "0.0") + "M流量")
        }
        return warn
    }
}
