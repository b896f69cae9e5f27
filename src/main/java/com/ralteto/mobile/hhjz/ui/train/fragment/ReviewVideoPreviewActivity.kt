/*
 * Plays one video full screen from the intent extras set by startActivity, with a custom
 * controller showing the title, the data usage and, once loaded, a signature. mainLogic reads the
 * extras, builds the controller, hands the URL to both the video view and the presenter, and
 * starts playback. The presenter later reports back through onSignatureLoaded. Playback follows
 * the activity lifecycle: it pauses in onPause, resumes in onResume and is released in onDestroy,
 * and back presses go to the video view first.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.common.contract.PlayVideoContract
import com.ralteto.mobile.hhjz.ui.common.presenter.PlayVideoPresenter
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.train.bean.Signature
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper
import com.ralteto.mobile.hhjz.video.controller.PlayVideoController
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_fullscreen_video.*

/**
 * 预览视频界面
 */
class ReviewVideoPreviewActivity :
        MvpBaseActivity<PlayVideoPresenter>(), PlayVideoContract.PlayVideoView {
    var fromLink = ""
    var fromCopyRight = ""
    private var signature: Signature? = null
    // Assigned in mainLogic, and onSignatureLoaded reads it, so it must exist before the presenter
    // answers.
    lateinit var controller: PlayVideoController

    override fun getResId(): Int {
        return R.layout.activity_fullscreen_video
    }

    override fun initView() {}

    override fun mainLogic() {
        // Only warns; the setup and playback below still go ahead without a network.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("连接失败，请检查网络", false)
        }
        //获取Intent
        val intent: Intent = intent
        val videoUrl:String = intent.getStringExtra(INTENT_VIDEO_URL)?:""
        // A missing size extra defaults to 0, which reaches showDataUsage as 0.0; missing strings
        // default to empty.
        intent.getLongExtra(INTENT_VIDEO_SIZE, 0).let {
            val videoTitle:String = intent.getStringExtra(INTENT_VIDEO_TITLE)?:""
            fromLink = intent.getStringExtra(INTENT_VIDEO_FROM)?:""
            fromCopyRight = intent.getStringExtra(INTENT_VIDEO_COPYRIGHT)?:""
            //初始化视频控制器
            controller = PlayVideoController(this)
            fullscreenVideoView.setUrl(videoUrl)
            // Requests signature data for the same URL; the reply comes back in onSignatureLoaded,
            // which uses the controller created just above.
            presenter.loadSignature(videoUrl)
            controller.showDataUsage(it.toDouble())
            controller.setTitle(videoTitle)
            controller.setLikeVisible(false)
            controller.setShareVisible(false)
            // Set on the shared VideoViewManager instance rather than on this view, so the setting
            // outlasts this screen.
            VideoViewManager.instance().setPlayOnMobileNetwork(false)
            fullscreenVideoView.setVideoController(controller)
            fullscreenVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
            fullscreenVideoView.start()
            controller.setOnVideoClickListener(object : PlayVideoController.VideoClickListener {

                // Only the title does anything: it opens the given URL as an in-app web page
                // through the router, and the other three handlers are empty.
                override fun onTitleClick(sigUrl: String) {
                    val bundle = Bundle()
                    bundle.putString(BrowserActivity.URL_KEY, sigUrl)
                    NativePageRouter.openPage(this@ReviewVideoPreviewActivity, "openWebPage", bundle)
                }

                override fun onLikeClick() {
                }

                override fun onShareClick() {
                }

                override fun onOriginalClick() {
                }
            })
        }
    }

    override fun onBackPressedSupport() {
        // The video view gets the press first; the activity handles it only when the view returns
        // false.
        if (!fullscreenVideoView.onBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun getPresenterImpl(): PlayVideoPresenter {
        return PlayVideoPresenter()
    }

    override fun onChatLogLoaded(mainChatLog: ChatLog?) {
    }

    override fun onSignatureLoaded(model: SignatureWrapper?) {
        // A null result leaves the controller without a signature.
        if (model == null) {
            return
        }
        signature = model.info
        controller.setSignature(model.info)
    }

    override fun onDestroy() {
        super.onDestroy()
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

    override fun getViewImpl(): MvpView<*> {
        return this
    }
    companion object {
        const val INTENT_VIDEO_URL = "intent_video_url"
        const val INTENT_VIDEO_SIZE = "intent_video_size"
        const val INTENT_VIDEO_TITLE = "intent_video_title"
        const val INTENT_VIDEO_FROM = "intent_video_from"
        const val INTENT_VIDEO_COPYRIGHT = "intent_video_copy_right"
        /**
         * Null strings are stored as null extras and become empty strings in mainLogic; videoSize
         * feeds the data-usage display.
         */
        fun startActivity(
                context: Context,
                videoUrl: String?,
                videoSize: Long,
                videoTitle: String?,
                fromLink: String?,
                copyRight: String?) {
            val intent = Intent(context, ReviewVideoPreviewActivity::class.java)
            intent.putExtra(INTENT_VIDEO_URL, videoUrl)
            intent.putExtra(INTENT_VIDEO_SIZE, videoSize)
            intent.putExtra(INTENT_VIDEO_TITLE, videoTitle)
            intent.putExtra(INTENT_VIDEO_FROM, fromLink)
            intent.putExtra(INTENT_VIDEO_COPYRIGHT, copyRight)
            context.startActivity(intent)
        }
    }
}
