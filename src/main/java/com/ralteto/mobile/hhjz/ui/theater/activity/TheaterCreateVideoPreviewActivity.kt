package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.video.controller.PlayVideoController
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.train.bean.Signature
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_fullscreen_video.*

class TheaterCreateVideoPreviewActivity : BaseActivity() {

    // Extra keys shared by startActivity and initListener2, so both sides must use these same
    // constants.
    companion object {
        const val INTENT_VIDEO_URL = "intent_video_url"
        const val INTENT_VIDEO_SIZE = "intent_video_size"
        const val INTENT_VIDEO_TITLE = "intent_video_title"
        const val INTENT_VIDEO_FROM = "intent_video_from"
        const val INTENT_VIDEO_COPYRIGHT = "intent_video_copy_right"

        fun startActivity(context: Context, videoUrl: String?, videoSize: Long,
                          videoTitle : String?, fromLink:String?, copyRight: String?) {
            val intent = Intent(context, TheaterCreateVideoPreviewActivity::class.java)
            intent.putExtra(INTENT_VIDEO_URL, videoUrl)
            intent.putExtra(INTENT_VIDEO_SIZE, videoSize)
            intent.putExtra(INTENT_VIDEO_TITLE, videoTitle)
            intent.putExtra(INTENT_VIDEO_FROM, fromLink)
            intent.putExtra(INTENT_VIDEO_COPYRIGHT, copyRight)
            context.startActivity(intent)
        }
    }


    // The video view gets the back press first, for example to leave fullscreen; only when it
    // returns false does the activity's own back handling run.
    override fun onBack() {
        if (!fullscreenVideoView.onBackPressed()) {
            super.onBack()
        }
    }

    override fun initView() {

    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_fullscreen_video
    }

    override fun initListener2() {
        // Playback setup still goes ahead when offline; the toast is only a warning.
        if (!NetworkUtils.isConnected())
            ToastUtils.show("连接失败，请检查网络", false)

        // Missing string extras become empty strings, and a missing size becomes 0, which is shown
        // as a data usage of 0.0.
        val url = intent.getStringExtra(INTENT_VIDEO_URL) ?: ""
        val videoTitle = intent.getStringExtra(INTENT_VIDEO_TITLE) ?: ""
        val videoSize = intent.getLongExtra(INTENT_VIDEO_SIZE, 0)
        val videoFrom = intent.getStringExtra(INTENT_VIDEO_FROM) ?: ""
        val videoCopyRight = intent.getStringExtra(INTENT_VIDEO_COPYRIGHT) ?: ""

        fullscreenVideoView.setUrl(url)
        val controller = PlayVideoController(this)
        controller.showDataUsage(videoSize.toDouble())
        controller.setTitle(videoTitle)
        controller.setLikeVisible(false)
        controller.setShareVisible(false)
        val signature = Signature()
        signature.from_link = videoFrom
        if (TextUtils.isEmpty(videoCopyRight)) {
            signature.copyright_user = 0
            signature.copyright_nick = ""
        } else {
            signature.copyright_user = 0
            signature.copyright_nick = videoCopyRight
        }
        controller.setSignature(signature)
        //设置是否使用移动网络播放
        VideoViewManager.instance().setPlayOnMobileNetwork(false)
        // The controller is fully configured before it is attached, and start runs only after the
        // controller and scale type are set.
        fullscreenVideoView.setVideoController(controller)
        fullscreenVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        fullscreenVideoView.start()
        controller.setOnVideoClickListener(object : PlayVideoController.VideoClickListener {
            // Routes the clicked url to the "openWebPage" native page, passed in a bundle under
            // BrowserActivity.URL_KEY.
            override fun onTitleClick(url: String) {
                val bundle = Bundle()
                bundle.putString(BrowserActivity.URL_KEY, url)
                NativePageRouter.openPage(
                    this@TheaterCreateVideoPreviewActivity, "openWebPage",
                    bundle
                )
            }

            // Share and like are hidden on the controller above, so these handlers do nothing.
            override fun onShareClick() {
            }

            override fun onLikeClick() {
            }

            override fun onOriginalClick() {

            }

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is released here so that it does not outlive the activity.
        fullscreenVideoView.release()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the activity lifecycle, so playback stops while the screen is in
        // the background.
        fullscreenVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        fullscreenVideoView.resume()
    }

}
