/*
 * Shows a back button and a title bar over the player, but only while the player is in full
 * screen. The layout is inflated once in init, and every child is reached through findCachedView,
 * which keeps each view it finds in viewCache. The controller must call attach before any click or
 * state callback, because wrapper is lateinit and reading it earlier throws. onPlayerStateChanged
 * sets visibility and the title's selected state, then pads the container away from a display
 * cutout based on orientation, while onLockStateChanged hides the bar when locked.
 */
package com.ralteto.mobile.hhjz.ui.video.component

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * 全屏播放时的标题栏组件
 */
class FullScreenTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IControlComponent {

    /**
     * Maps a view id to the child found for it. Ids that findViewById cannot resolve are not
     * stored, so they are searched again on each call.
     */
    val viewCache = mutableMapOf<Int, View>()
    private lateinit var wrapper: ControlWrapper

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_full_screen_simple_video_title, this, true)
        (findCachedView(R.id.backView)!! as ImageView).click {
            // The back button only leaves full screen: it does nothing when no Activity is found
            // from the context or the player is already in normal mode.
            val activity = PlayerUtils.scanForActivity(context)
            if (activity != null && wrapper.isFullScreen) {
                wrapper.toggleFullScreen(activity)
            }
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        wrapper = controlWrapper
    }

    override fun getView(): FullScreenTitleView {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}


    override fun onPlayStateChanged(playState: Int) {
    }

    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            VideoView.PLAYER_FULL_SCREEN -> {//全屏模式
                visibility = VISIBLE
                findCachedView(R.id.titleView)!!.isSelected = true
            }
            else -> {//非全屏模式
                visibility = GONE
                findCachedView(R.id.titleView)!!.isSelected = false
            }
        }

        //在全面屏或刘海屏手机上对titleView进行适配
        val activity = PlayerUtils.scanForActivity(context) ?: return
        // Padding follows requestedOrientation, not the measured screen. With cutoutHeight 80,
        // landscape gives left padding 80, reverse landscape gives right padding 80, and portrait
        // clears it. Any other value, such as a sensor orientation, keeps the previous padding.
        if (wrapper.hasCutout()) {
            //对刘海的处理，横屏时为containerView加上刘海高度的内边距，竖屏时清除内边距
            val orientation = activity.requestedOrientation
            val cutoutHeight = wrapper.cutoutHeight
            when (orientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    (findCachedView(R.id.containerView)!! as LinearLayout).setPadding(0, 0, 0, 0)
                }
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                    (findCachedView(R.id.containerView)!! as LinearLayout).setPadding(
                        cutoutHeight,
                        0,
                        0,
                        0
                    )
                }
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                    (findCachedView(R.id.containerView)!! as LinearLayout).setPadding(
                        0,
                        0,
                        cutoutHeight,
                        0
                    )
                }
            }
        }

    }

    override fun setProgress(duration: Int, position: Int) {}

    /**
     * Locking hides the bar and unlocking shows it, without checking whether the player is in full
     * screen.
     */
    override fun onLockStateChanged(isLocked: Boolean) {
        if (isLocked) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        (findCachedView(R.id.titleView)!! as TextView).text = title
    }

    /**
     * Only empties the cache, so the next findCachedView call searches the hierarchy again.
     */
    fun clearViews() {
        viewCache.clear()
    }
    /**
     * Returns the cached child for id, or searches the hierarchy and caches a non-null result.
     * Callers force-unwrap the result with !!, so every id they pass must exist in the inflated
     * layout.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
