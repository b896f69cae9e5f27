/*
 * A bottom control bar for the dueeeke video player shows a play/pause toggle, a seek bar with
 * buffered progress, position and duration labels, and a full-screen button. The ControlWrapper
 * passed to attach drives it through setProgress and the state callbacks, and its clicks and seek
 * gestures go back to the wrapper. attach must run before any callback or click, since every one
 * of them reads controlWrapper. isDragging is shared between the seek callbacks and setProgress,
 * so a drag in progress is not overwritten by playback updates.
 */
package com.ralteto.mobile.hhjz.ui.video.component

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * 简单的播放控制栏：播放按钮、进度条、时间和全屏按钮
 */
class SimpleAloneFixedControl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IControlComponent, SeekBar.OnSeekBarChangeListener {
	
	private lateinit var controlWrapper: ControlWrapper
	/**
	 * This is true only between onStartTrackingTouch and onStopTrackingTouch.
	 */
	private var isDragging = false
	/**
	 * The last state from onPlayStateChanged, which the play button's click handler reads.
	 */
	private var playState = 10
	
	override fun attach(controlWrapper: ControlWrapper) {
		this.controlWrapper = controlWrapper
	}
	
	/**
	 * This returns early while the user drags, so player ticks don't move the thumb under their
	 * finger.
	 */
	override 	fun setProgress(duration: Int, position: Int) {
		if (isDragging) {
			return
		}
		if (duration > 0) {
			seekBar.isEnabled = true
			// The position is scaled to the bar's range, for example position 30000 of duration
			// 120000 with a max of 1000 gives 250.
			val pos = (1.0 * position / duration * seekBar.max).toInt()
			seekBar.progress = pos
		} else {
			// A zero or negative duration disables seeking, but the time labels are still written.
			seekBar.isEnabled = false
		}
		val percent = controlWrapper.bufferedPercentage
		if (percent >= 95) { //解决缓冲进度不能100%问题
			seekBar.secondaryProgress = seekBar.max
		} else {
			// The buffered percentage is multiplied by ten, so 50 gives 500.
			seekBar.secondaryProgress = percent * 10
		}
		val duration_s = PlayerUtils.stringForTime(duration)
		val position_s = PlayerUtils.stringForTime(position)
		currentTimeView.text = position_s
		totalTimeView.text = duration_s
	}
	
	override fun getView(): SimpleAloneFixedControl {
		return this
	}
	
	override fun onLockStateChanged(isLocked: Boolean) {
		
		// Locking hides the bar and unlocking shows it, with no animation.
		onVisibilityChanged(!isLocked, null)
	}
	
	override fun onPlayStateChanged(playState: Int) {
		this.playState = playState
		when (playState) {
			// Idle and completed both reset the play button and clear both seek bar progress
			// values.
			VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
				playButton.isSelected = false
				seekBar.progress = 0
				seekBar.secondaryProgress = 0
			}
			VideoView.STATE_PLAYING -> {
				playButton.isSelected = true
				controlWrapper.startProgress()
			}
			VideoView.STATE_PAUSED -> playButton.isSelected = false
			// While buffering, the button follows whether the wrapper reports it is playing.
			VideoView.STATE_BUFFERING, VideoView.STATE_BUFFERED -> playButton.isSelected = controlWrapper.isPlaying
		}
	}
	
	override fun onPlayerStateChanged(playerState: Int) {
		// The bar is hidden in full screen and shown in every other player state.
		visibility = if (playerState == VideoView.PLAYER_FULL_SCREEN) {
			GONE
		} else {
			VISIBLE
		}
		val activity = PlayerUtils.scanForActivity(context) ?: return
		// Padding goes on the side where the cutout sits for each landscape orientation and is
		// cleared in portrait. Any other orientation leaves the padding unchanged.
		if (controlWrapper.hasCutout()) {
			val orientation = activity.requestedOrientation
			val cutoutHeight = controlWrapper.cutoutHeight
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				containerView.setPadding(cutoutHeight, 0, 0, 0)
			} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				containerView.setPadding(0, 0, cutoutHeight, 0)
			} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				containerView.setPadding(0, 0, 0, 0)
			}
		}
	}
	
	override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
		// Only user drags update the labels here, since programmatic progress changes come from
		// setProgress.
		if (!fromUser) {
			return
		}
		val totalDuration = controlWrapper.duration
		// The thumb is mapped back to a time, for example progress 500 with max 1000 and duration
		// 60000 gives 30000.
		val newPosition = progress * totalDuration / seekBar.max
		val duration = PlayerUtils.stringForTime(totalDuration.toInt())
		val newPositionString = PlayerUtils.stringForTime(newPosition.toInt())
		totalTimeView.text = duration
		currentTimeView.text = newPositionString
	}
	
	override fun onStartTrackingTouch(seekBar: SeekBar?) {
		isDragging = true
		// Progress updates and the fade-out timer are paused so the bar stays put and visible
		// while dragging.
		controlWrapper.stopProgress()
		controlWrapper.stopFadeOut()
	}
	
	override fun onStopTrackingTouch(seekBar: SeekBar) {
		// Duration is multiplied before dividing by max, so integer division does not round the
		// seek target down to zero.
		val newPosition = controlWrapper.duration * seekBar.progress / seekBar.max
		controlWrapper.seekTo(newPosition)
		isDragging = false
		// Progress updates and the fade-out resume only after the seek and the flag reset.
		controlWrapper.startProgress()
		controlWrapper.startFadeOut()
	}
	
	override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
		if (isVisible) {
			visibility = VISIBLE
			anim?.let { startAnimation(it) }
		} else {
			visibility = GONE
			anim?.let { startAnimation(it) }
		}
	}
	
	private var playButton: ImageView
	private var screenView: ImageView
	private var currentTimeView: TextView
	private var totalTimeView: TextView
	private var containerView: ConstraintLayout
	private var seekBar: SeekBar
	
	init {
		// The layout is inflated into this view before the lookups, and each lookup below throws
		// if its id is missing.
		LayoutInflater.from(context).inflate(R.layout.layout_simple_video_control, this, true)
		playButton = findViewById(R.id.playButton)!!
		screenView = findViewById(R.id.screenView)!!
		currentTimeView = findViewById(R.id.currentTimeView)!!
		totalTimeView = findViewById(R.id.totalTimeView)!!
		containerView = findViewById(R.id.containerView)!!
		seekBar = findViewById(R.id.seekBar)!!
		
		playButton.click {
			// Taps are ignored while buffering. After completion a tap replays, and otherwise it
			// toggles play.
			if (playState == VideoView.STATE_BUFFERING)
				return@click
			if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
				controlWrapper.replay(true)
			} else {
				controlWrapper.togglePlay()
			}
		}
		
		screenView.click {
			val activity = PlayerUtils.scanForActivity(context)
			// Nothing happens if no Activity can be found from the context.
			activity?.let {
				controlWrapper.toggleFullScreen(it)
			}
		}
		
		seekBar.setOnSeekBarChangeListener(this)
	}
	
}
