/*
 * Adapts a gesture-aware video controller for a vertical short-video feed by passing double taps,
 * play-state changes and progress to an ILogicCallback listener and toggling play on single taps.
 * A VideoStatusDialog created in initView shows an error on STATE_ERROR, is closed on preparing or
 * idle, and warns before playback on mobile data. The host must call setupCurrentUrl and
 * setupVideoSize for each video, so the mobile-data check uses the right cache entry and a traffic
 * estimate. Finished videos restart, so playback loops.
 */
package com.ralteto.mobile.hhjz.video.controller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.dueeeke.videoplayer.controller.GestureVideoController
import com.dueeeke.videoplayer.controller.MediaPlayerControl
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.dueeeke.videoplayer.util.CutoutUtil
import com.dueeeke.videoplayer.util.PlayerUtils
import com.ralteto.mobile.hhjz.library.utils.NumberUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.dialog.VideoStatusDialog
import com.ralteto.mobile.hhjz.videocache.CacheServerManager
import com.ralteto.mobile.hhjz.ui.video.component.TikTokView

class TKVideoController @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureVideoController(context, attributeSet, defStyleAttr) {

    var allowDisplayToCutout = false

    /**
     * Total size of the current video, read as bytes by calcTrafficInMB; left at 0 the estimate is
     * 0.0.
     */
    private var videoSize: Long = 0L

    private var playUrlCur = ""

    /**
     * Set by enableMobileNetToast and cleared once the mobile-data dialog is shown; while set,
     * allowed mobile playback shows a traffic toast each time.
     */
    private var isShowMobileNetToast: Boolean = false

    /**
     * Last state from onPlayStateChanged; isInPlaybackState reads it to decide whether a single
     * tap may toggle play.
     */
    private var playState = 10

    var listener: ILogicCallback? = null

    /**
     * Created in initView; setMediaPlayer and onPlayStateChanged use it, so both must run after
     * initView or the lateinit access throws.
     */
    private lateinit var statusDialog: VideoStatusDialog

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
        statusDialog = VideoStatusDialog()
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return listener?.onDoubleTap(e) ?: false
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        this.playState = playState
        listener?.onPlayStateChanged(playState)
        when (playState) {
            VideoView.STATE_ERROR -> {
                // The dialog needs an AppCompatActivity; with any other host the error is not
                // shown.
                if (mActivity is AppCompatActivity) {
                    // 2: error dialog
                    statusDialog.showDialogByType(2, mActivity as AppCompatActivity)
                }
            }
            VideoView.STATE_PREPARING, VideoView.STATE_IDLE -> {
                // Closes a status dialog left open once a new video starts preparing or the player
                // goes idle.
                statusDialog.dialog?.apply {
                    if (isShowing) {
                        statusDialog.dismissAllowingStateLoss()
                    }
                }
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                // Restarts the finished video so it loops.
                mControlWrapper.replay(true)
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            // 竖屏
            VideoView.PLAYER_NORMAL -> {
                setGestureEnabled(false)
                CutoutUtil.adaptCutoutAboveAndroidP(mActivity, allowDisplayToCutout)
            }
            // 全屏
            VideoView.PLAYER_FULL_SCREEN -> {
                setGestureEnabled(true)
            }
        }
        // Copies the showing flag from TikTokView's shared state after every player-state change.
        mShowing = TikTokView.isShowing()
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        // The tap is consumed even when locked or not playing, so nothing else handles it.
        if (!isLocked) {
            if (isInPlaybackState()) {
                togglePlay()
            }
        }
        return true
    }

    override fun setMediaPlayer(control: MediaPlayerControl?) {
        super.setMediaPlayer(control)
        // Gives the dialog the player control wrapper so its buttons can act on playback.
        statusDialog.controller = mControlWrapper
    }

    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        listener?.onProgressChanged(duration, position)
    }

    override fun showNetWarning(): Boolean {
        // The check runs only on mobile data when the URL is not fully cached; cached videos play
        // without a warning.
        if (PlayerUtils.getNetworkType(context) == PlayerUtils.NETWORK_MOBILE
            && !CacheServerManager.hasFullyCached(context, playUrlCur)
        ) {
            // Returns false here so playback goes on; true is returned only when the blocking
            // dialog is shown.
            if (VideoViewManager.instance().playOnMobileNetwork()) {
                if (isShowMobileNetToast) {
                    val speed = "播放将耗费流量：" + NumberUtils.format(calcTrafficInMB(), "0.0") + "M"
                    ToastUtils.show("当前为非Wi-Fi，播放预计消耗$speed" + "流量")
                }
                return false
            } else {
                val speed = "播放将耗费流量：" + NumberUtils.format(calcTrafficInMB(), "0.0") + "M"
                statusDialog.flowHintText = speed
                if (mActivity is AppCompatActivity) {
                    // 1: mobile network dialog
                    statusDialog.showDialogByType(1, mActivity as AppCompatActivity)
                    isShowMobileNetToast = false
                }
                return true
            }
        }
        return false
    }

    override fun startFadeOut() {}
    override fun stopFadeOut() {}

    /**
     * Excludes every non-playing state, so togglePlay only runs while playing or paused.
     */
    private fun isInPlaybackState(): Boolean {
        return mControlWrapper != null
                && playState != VideoView.STATE_ERROR
                && playState != VideoView.STATE_IDLE
                && playState != VideoView.STATE_PREPARING
                && playState != VideoView.STATE_PREPARED
                && playState != VideoView.STATE_START_ABORT
                && playState != VideoView.STATE_PLAYBACK_COMPLETED
    }

    private fun calcTrafficInMB(): Double {
        var progress = 0f
        val controlWrapper = mControlWrapper
        if (controlWrapper != null) {
            val position = controlWrapper.currentPosition
            val duration = controlWrapper.duration
            // With zero duration progress stays 0 and the whole size counts as remaining.
            if (duration != 0L) {
                progress = (position * 1.0 / duration).toFloat()
            }
        }
        // Example: videoSize 10485760 at 30000 of 60000 ms gives progress 0.5, 5242880 bytes left,
        // returned as 5.0 MB.
        val totalTraffic = videoSize * (1.0 - progress)
        return totalTraffic / 1024.0 / 1024.0
    }

    fun setupCurrentUrl(url: String) {
        this.playUrlCur = url
    }

    fun setupVideoSize(videoSize: Long) {
        this.videoSize = videoSize
    }

    fun enableMobileNetToast() {
        isShowMobileNetToast = true
    }


    interface ILogicCallback {
        fun onDoubleTap(e: MotionEvent?): Boolean

        fun onPlayStateChanged(playState: Int)

        fun onProgressChanged(duration: Int, position: Int)
    }
}
