package com.ralteto.mobile.hhjz.ui.video.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.nex3z.flowlayout2.R

/**
 * The overlay of a short-video page: play and pause, the progress bar, the barrage switch and the
 * post's actions (like, comments, collect, share, send a barrage), which go to the page through
 * ITikTokLogicListener. Whether the overlay and the barrage show is shared by every page.
 */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), IControlComponent {

    companion object {
        private var showing = true
        private var barrageVisible = true
        private var uiConfig: Any? = null

        @JvmStatic
        fun isShowing(): Boolean = showing

        @JvmStatic
        fun isBarrageVisible(): Boolean = barrageVisible

        /**
         * The page's settings, kept for every overlay it shows.
         */
        @JvmStatic
        fun setUiConfig(config: Any?) {
            uiConfig = config
        }
    }

    interface ITikTokLogicListener {
        fun loveVideo(postId: String, position: Int, status: Boolean)
        fun readComments(position: Int)
        fun collectVideo(position: Int, status: Boolean)
        fun shareVideo(position: Int)
        fun prepareSendBarrage(postId: String, position: Int)
        fun showHideBarrage(isOpen: Boolean)
        fun seekBarTracked(newPosition: Long, isPlaying: Boolean)
        fun resumePlay()
    }

    private var wrapper: ControlWrapper? = null
    private var listener: ITikTokLogicListener? = null
    private var postId = ""
    private var position = -1
    private var liked = false
    private var collected = false
    private var tracking = false
    private val playView: ImageView
    private val seekBar: SeekBar

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_video, this, true)
        playView = findViewById(R.id.iv_tiktok_play)
        seekBar = findViewById(R.id.sb_tiktok_progress)
        playView.setOnClickListener { listener?.resumePlay() }
        findViewById<View>(R.id.tv_tiktok_like).setOnClickListener {
            liked = !liked
            listener?.loveVideo(postId, position, liked)
        }
        findViewById<View>(R.id.tv_tiktok_comment).setOnClickListener { listener?.readComments(position) }
        findViewById<View>(R.id.tv_tiktok_collect).setOnClickListener {
            collected = !collected
            listener?.collectVideo(position, collected)
        }
        findViewById<View>(R.id.tv_tiktok_share).setOnClickListener { listener?.shareVideo(position) }
        findViewById<View>(R.id.tv_tiktok_send_barrage).setOnClickListener { listener?.prepareSendBarrage(postId, position) }
        val barrageSwitch = findViewById<CheckBox>(R.id.cb_tiktok_barrage)
        barrageSwitch.isChecked = barrageVisible
        barrageSwitch.setOnCheckedChangeListener { _, checked ->
            barrageVisible = checked
            listener?.showHideBarrage(checked)
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(bar: SeekBar) {
                tracking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                tracking = false
                val duration = wrapper?.duration ?: 0L
                listener?.seekBarTracked(duration * bar.progress / bar.max, wrapper?.isPlaying ?: false)
            }
        })
    }

    fun setupListener(listener: ITikTokLogicListener?) {
        this.listener = listener
    }

    /**
     * The post this overlay stands for, its place in the list, and whether the user liked and
     * collected it.
     */
    fun setPost(postId: String, position: Int, liked: Boolean, collected: Boolean) {
        this.postId = postId
        this.position = position
        this.liked = liked
        this.collected = collected
    }

    /**
     * Back to the start of a video: no progress, no pause sign.
     */
    fun resetView() {
        seekBar.progress = 0
        playView.visibility = GONE
    }

    override fun attach(controlWrapper: ControlWrapper) {
        wrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        playView.visibility = if (playState == VideoView.STATE_PAUSED) VISIBLE else GONE
        if (playState == VideoView.STATE_IDLE) resetView()
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {
        if (!tracking && duration > 0) {
            seekBar.progress = (position.toLong() * seekBar.max / duration).toInt()
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {}
}
