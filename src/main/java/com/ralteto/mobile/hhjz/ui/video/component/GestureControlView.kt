/*
 * Shows feedback while the user drags across the player in full screen: a seek time, a brightness
 * level or a volume level, each with an icon, text and a progress bar where it applies. The view
 * starts GONE, and onPlayerStateChanged makes it visible only in full-screen mode.
 * onPlayStateChanged hides it again during states such as buffering or errors. The gesture source
 * calls onStartSlide, then any number of position, brightness or volume changes, then onStopSlide,
 * which fades the inner rootContainer out. attach must run before onPlayStateChanged or
 * onStartSlide, because wrapper is lateinit.
 */
package com.ralteto.mobile.hhjz.ui.video.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IGestureComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils

/***
 * 控制器手势组件
 */
class GestureControlView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), IGestureComponent {

    /**
     * Caches children by id for findCachedView; ids with no matching child are never stored.
     */
    val viewCache = mutableMapOf<Int, View>()
    private lateinit var wrapper: ControlWrapper

    init {
        visibility = GONE
        LayoutInflater.from(context)
            .inflate(R.layout.layout_video_gesture_control, this, true)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        wrapper = controlWrapper
    }

    override fun getView(): GestureControlView {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {
        // 11：全屏模式
        visibility = if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        LogUtils.logInfo("xxx", playState.toString())
        // Outside full screen the play state is ignored, so visibility stays as
        // onPlayerStateChanged last set it.
        if (!wrapper.isFullScreen) {
            return
        }
        // 这些播放状态下隐藏手势组件
        visibility = when (playState) {
            VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PREPARING, VideoView.STATE_PREPARED,
            VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_BUFFERING, VideoView.STATE_START_ABORT -> GONE
            else -> VISIBLE
        }
    }

    override fun setProgress(duration: Int, position: Int) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun onStartSlide() {
        // Hides the controller's other components through wrapper. Alpha is reset to 1 because a
        // previous onStopSlide leaves rootContainer at 0.
        wrapper.hide()
        findCachedView(R.id.rootContainer)!!.visibility = VISIBLE
        findCachedView(R.id.rootContainer)!!.alpha = 1f
    }

    override fun onStopSlide() {
        // Fades rootContainer to transparent over 300 ms and only then sets it GONE in the end
        // listener. The outer view keeps its own visibility throughout.
        findCachedView(R.id.rootContainer)!!.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findCachedView(R.id.rootContainer)!!.visibility = GONE
                }
            })
    }

    override fun onPositionChange(slidePosition: Int, currentPosition: Int, duration: Int) {
        (findCachedView(R.id.progressBar)!! as ProgressBar).visibility = GONE
        // Picks the icon by direction. A slidePosition of 30000 with a currentPosition of 20000
        // shows fast forward, while an equal or smaller target shows rewind. The text pairs the
        // target with the duration, both formatted by PlayerUtils.stringForTime.
        if (slidePosition > currentPosition) {
            (findCachedView(R.id.iconView)!! as ImageView).setImageResource(R.drawable.dkplayer_ic_action_fast_forward)
        } else {
            (findCachedView(R.id.iconView)!! as ImageView).setImageResource(R.drawable.dkplayer_ic_action_fast_rewind)
        }
        (findCachedView(R.id.percentView)!! as TextView).text = String.format(
            "%s/%s",
            PlayerUtils.stringForTime(slidePosition), PlayerUtils.stringForTime(duration)
        )
    }

    /**
     * percent drives both the text and the bar, so 45 shows "45%" and sets progress to 45. The
     * doubled percent sign in the format prints one literal percent.
     */
    override fun onBrightnessChange(percent: Int) {
        (findCachedView(R.id.progressBar)!! as ProgressBar).visibility = VISIBLE
        (findCachedView(R.id.iconView)!! as ImageView).setImageResource(R.drawable.dkplayer_ic_action_brightness)
        (findCachedView(R.id.percentView)!! as TextView).text = String.format("%d%%", percent)
        (findCachedView(R.id.progressBar)!! as ProgressBar).progress = percent
    }

    override fun onVolumeChange(percent: Int) {
        (findCachedView(R.id.progressBar)!! as ProgressBar).visibility = VISIBLE
        // A percent of 0 or below picks the muted icon, and anything above it picks the volume-up
        // icon.
        if (percent <= 0) {
            (findCachedView(R.id.iconView)!! as ImageView).setImageResource(R.drawable.dkplayer_ic_action_volume_off)
        } else {
            (findCachedView(R.id.iconView)!! as ImageView).setImageResource(R.drawable.dkplayer_ic_action_volume_up)
        }
        (findCachedView(R.id.percentView)!! as TextView).text = String.format("%d%%", percent)
        (findCachedView(R.id.progressBar)!! as ProgressBar).progress = percent
    }
    fun clearViews() {
        viewCache.clear()
    }
    /**
     * Returns the cached child or searches the hierarchy and caches a non-null hit. Callers
     * force-unwrap the result, so every id they pass must exist in the inflated layout.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null){
                viewCache[id] = view
            }
        }
        return view
    }
}
