/*
 * Plays one video full screen from a URL given in intent extras. The companion's startActivity
 * fills those extras. mainLogic reads them back, builds a PlayVideoController with the title and
 * data size, and starts playback. The lifecycle overrides pause, resume and release the player,
 * and the back key is offered to the player first.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import android.content.Context
import android.content.Intent
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.video.controller.PlayVideoController
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_fullscreen_video.*

class FullScreenVideoActivity : BaseActivity() {

    companion object {
        const val INTENT_VIDEO_URL: String = "intent_video_url"
        const val INTENT_VIDEO_TITLE: String = "intent_video_title"
        const val INTENT_VIDEO_SIZE: String = "intent_video_size"

        fun startActivity(context: Context, videoUrl: String, videoSize: Double, videoTitle: String?) {
            val intent = Intent(context, FullScreenVideoActivity::class.java)
            intent.putExtra(INTENT_VIDEO_URL, videoUrl)
            intent.putExtra(INTENT_VIDEO_SIZE, videoSize)
            intent.putExtra(INTENT_VIDEO_TITLE, videoTitle)
            context.startActivity(intent)
        }
    }

    override fun initView() {
    }

    override fun getResId(): Int {
        return R.layout.activity_fullscreen_video
    }

    override fun onBackPressedSupport() {
        // The activity's default back handling runs only when the player does not handle the back
        // press itself.
        if (!fullscreenVideoView.onBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun mainLogic() {
        // A missing network only triggers a toast, and playback is still attempted.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("连接失败，请检查网络", false)
        }
        val videoUrl = intent.getStringExtra(INTENT_VIDEO_URL)
        val videoTitle = intent.getStringExtra(INTENT_VIDEO_TITLE) ?: ""
        fullscreenVideoView.setUrl(videoUrl)
        val controller = PlayVideoController(this)
        controller.setBottomVisible(false)
        // The size falls back to 0.0 when the caller gave none.
        controller.showDataUsage(intent.getDoubleExtra(INTENT_VIDEO_SIZE, 0.0))
        controller.setTitle(videoTitle)
        // This sets a flag on the shared manager singleton, so it holds for every player that uses
        // the manager, not just this one.
        VideoViewManager.instance().setPlayOnMobileNetwork(false)
        fullscreenVideoView.setVideoController(controller)
        fullscreenVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        fullscreenVideoView.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing in onDestroy frees the player when the screen closes, after the pause already
        // done in onPause.
        fullscreenVideoView.release()
    }

    override fun onPause() {
        super.onPause()
        fullscreenVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        fullscreenVideoView.resume()
    }
}
