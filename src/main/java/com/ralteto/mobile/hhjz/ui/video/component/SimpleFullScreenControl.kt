/*
 * A seek bar, play button and time label make up a video controller overlay that is shown only
 * when the player is full screen. The player framework calls attach first to hand over the
 * ControlWrapper, then reports play state, player state and progress through the IControlComponent
 * callbacks. User input goes back the other way: taps toggle or replay, and seek bar drags end in
 * seekTo. The isDragging flag ties the seek bar listener to setProgress so that periodic updates
 * don't move the thumb while the user holds it.
 */
package com.ralteto.mobile.hhjz.ui.video.component

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.SeekBar
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.layout_full_screen_simple_video_control.view.*
import kotlin.jvm.JvmOverloads

/**
 * 绘制视图控制器
 */
class SimpleFullScreenControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IControlComponent, SeekBar.OnSeekBarChangeListener {

    /**
     * Set only in attach, so any click or state callback before attach throws.
     */
    private lateinit var controlWrapper: ControlWrapper

    /**
     * True from touch start to touch stop, so setProgress leaves the thumb and label to the drag.
     */
    private var isDragging = false

    private var playState: Int = 10

    var isFloat = true

    override fun getView(): SimpleFullScreenControl = this

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_full_screen_simple_video_control, this, true)

        playButton.click {
            // Taps are ignored while buffering, and after completion a tap replays instead of
            // toggling.
            if (playState == VideoView.STATE_BUFFERING) return@click
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) { //播放完成。重新开始播放
                controlWrapper.replay(true)
            } else {
                controlWrapper.togglePlay()
            }
        }
        seekBar.setOnSeekBarChangeListener(this)
    }


    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        LogUtils.logDebug("wtf", isVisible.toString())
    }

    override fun onPlayStateChanged(playState: Int) {
        this.playState = playState
        when (playState) {
            VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                playButton.isSelected = false
                seekBar.progress = 0
                seekBar.secondaryProgress = 0
            }
            VideoView.STATE_BUFFERING, VideoView.STATE_BUFFERED -> {
                // Buffering keeps the button matching whether the player still reports itself as
                // playing.
                playButton.isSelected = controlWrapper.isPlaying
            }
            VideoView.STATE_PLAYING -> {
                playButton.isSelected = true
                controlWrapper.startProgress()
            }
            VideoView.STATE_PAUSED -> {
                playButton.isSelected = false
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // only shown in full screen
        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }

        val activity = PlayerUtils.scanForActivity(context)
        activity?.run {
            // Padding moves the controls off the cutout side: left in landscape, right in reverse
            // landscape, cleared in portrait; other orientations keep their padding.
            if (controlWrapper.hasCutout()) {
                val orientation = requestedOrientation
                val cutoutHeight = controlWrapper.cutoutHeight
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    containerView.setPadding(cutoutHeight, 0, 0, 0)
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    containerView.setPadding(0, 0, 0, 0)
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    containerView.setPadding(0, 0, cutoutHeight, 0)
                }
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {
        if (isDragging) {
            return
        }

        // Position is scaled to the bar's max, so 30000 of 120000 with max 1000 gives 250; a zero
        // duration disables seeking.
        if (duration > 0) {
            seekBar.isEnabled = true
            val pos = 1.0 * position / duration
            val progress = (pos * seekBar.max).toInt()
            seekBar.progress = progress
        } else {
            seekBar.isEnabled = false
        }

        val percent = controlWrapper.bufferedPercentage
        // Buffered percent is scaled by ten, and 95 or more fills the bar to max.
        if (percent >= 95) { //解决缓冲进度不能100%问题
            seekBar.secondaryProgress = seekBar.max
        } else {
            seekBar.secondaryProgress = percent * 10
        }
        val durationText = PlayerUtils.stringForTime(duration)
        val positionText = PlayerUtils.stringForTime(position)
        timeView.text = String.format("%s / %s", positionText, durationText)
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Only forwards to onVisibilityChanged, which just logs.
        onVisibilityChanged(!isLocked, null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Programmatic updates are skipped; during a drag only the label previews the target time,
        // and seeking waits for release.
        if (!fromUser) {
            return
        }
        val duration = controlWrapper.duration
        val newPosition = duration * progress / seekBar.max
        val durationText = PlayerUtils.stringForTime(duration.toInt())
        val positionText = PlayerUtils.stringForTime(newPosition.toInt())
        timeView.text = String.format("%s / %s", positionText, durationText)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isDragging = true
        // Stopping progress and fade-out keeps updates from fighting the thumb and the controls
        // from hiding mid-drag.
        controlWrapper.stopProgress()
        controlWrapper.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val duration = controlWrapper.duration
        // Maps the thumb back to time, so progress 500 of max 1000 on a 200000 duration seeks to
        // 100000.
        val newPosition = duration * seekBar.progress / seekBar.max
        controlWrapper.seekTo(newPosition.toLong())
        // The flag is cleared only after seekTo, so restarted progress updates report the new
        // position.
        isDragging = false
        controlWrapper.startProgress()
        controlWrapper.startFadeOut()
    }
}
