/*
 * A completion overlay for a video player controller. It stays hidden until the play state reports
 * playback completed, then offers a replay button and a back button that toggles full screen. The
 * controller passes in a ControlWrapper through attach, and the click handlers and the cutout
 * logic all depend on it, so attach must run first. On each player state change, the back button's
 * margin moves by the cutout height so it clears a notch in landscape.
 */
package com.ralteto.mobile.hhjz.ui.video.component

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * 播放结束
 */
class SimpleComplete(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IControlComponent {

    /**
     * Set only by attach. Any click or state callback that arrives before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controlWrapper: ControlWrapper

    /**
     * Only successful lookups are stored, so an id that is not found is searched for again on
     * every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        visibility = GONE
        LayoutInflater.from(context).inflate(
            R.layout.layout_simple_video_complete, this, true
        )
        findCachedView(R.id.backButton).visibility = View.GONE
        (findCachedView(R.id.backButton) as ImageView).click {
            // If no Activity is found from the context, the click does nothing.
            PlayerUtils.scanForActivity(context)?.run {
                controlWrapper.toggleFullScreen(this)
            }
        }
        (findCachedView(R.id.replayButton) as ImageView).click {
            controlWrapper.replay(true) // 重新播放
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): SimpleComplete {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {
        // Nothing changes unless an Activity is found and the device reports a cutout.
        PlayerUtils.scanForActivity(context)?.run {
            //设置全面屏刘海
            if (controlWrapper.hasCutout()) {
                val requestedOrientation = this.requestedOrientation
                val cutoutHeight = controlWrapper.cutoutHeight
                val backButton: ImageView = findCachedView(R.id.backButton) as ImageView
                val lp = backButton.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    // In landscape the cutout sits on the left, and in reverse landscape on the
                    // right. Portrait clears the margins, and any other orientation leaves them as
                    // they were.
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
                        lp.setMargins(cutoutHeight, 0, 0, 0)
                    } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        lp.setMargins(0, 0, cutoutHeight, 0)
                    } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏
                        lp.setMargins(0, 0, 0, 0)
                    }
                }
            }
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        // Any state other than completed hides the overlay, so a replay that moves playback on
        // hides it again.
        visibility = when (playState) {
            VideoView.STATE_PLAYBACK_COMPLETED -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun setProgress(duration: Int, position: Int) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    private fun findCachedView(id: Int): View {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // Throws NullPointerException if the id is not in the inflated layout.
        return view!!
    }

}
