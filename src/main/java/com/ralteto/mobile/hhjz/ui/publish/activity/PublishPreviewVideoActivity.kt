/*
 * Plays a single video full screen so the user can preview it before publishing, and lets them
 * delete it from a dialog. Callers start it through the companion helpers, which put the URL and
 * an optional size into the intent. mainLogic reads these extras and sets up a locked
 * PlayVideoController that shows the data usage. The lifecycle overrides pause, resume and release
 * the same player view. Views are looked up through an id-keyed cache.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.video.controller.PlayVideoController
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.TextUtil

class PublishPreviewVideoActivity : BaseActivity() {

    companion object {
        const val INTENT_VIDEO_URL = "intent_video_url"
        const val INTENT_VIDEO_SIZE = "intent_video_size"

        fun startActivity(context: Context, videoUrl: String) {
            Intent(context, PublishPreviewVideoActivity::class.java).run {
                putExtra(INTENT_VIDEO_URL, videoUrl)
                context.startActivity(this)
            }
        }

        fun startActivityForResult(activity: Activity, videoUrl: String, videoSize: Long, requestCode: Int) {
            Intent(activity, PublishPreviewVideoActivity::class.java).run {
                putExtra(INTENT_VIDEO_URL, videoUrl)
                // The byte count is sent as a Double divided by 1024, so 2048 becomes 2.0;
                // mainLogic must read it back with getDoubleExtra.
                putExtra(INTENT_VIDEO_SIZE, videoSize / 1024.0)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Each read goes through the view cache, and the cast requires the layout to contain this id.
     */
    private val fullscreenVideoView: VideoView<*>
        get() = findCachedView(R.id.fullscreenVideoView) as VideoView<*>

    override fun getResId(): Int {
        return R.layout.activity_publish_preview_video
    }

    override fun initView() {

    }

    override fun onBackPressedSupport() {
        // The player consumes the back press first, and the activity only closes when the player
        // reports that it did not handle it.
        if (!fullscreenVideoView.onBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun mainLogic() {
        val videoUrl = intent.getStringExtra(INTENT_VIDEO_URL)
        // Launching through startActivity sets no size, so this falls back to 0.0.
        val videoSize = intent.getDoubleExtra(INTENT_VIDEO_SIZE, 0.0)
        fullscreenVideoView.setUrl(videoUrl)
        val controller = PlayVideoController(this)
        controller.setOnVideoDeleteListener {
            deleteVideo()
        }
        controller.setBottomVisible(false)
        controller.enterLockedState()
        // Whether playback on mobile data is allowed depends on whether TextUtil reports the
        // source as an HTTP URL.
        VideoViewManager.instance().setPlayOnMobileNetwork(TextUtil.isHttpUrl(videoUrl))
        controller.showDataUsage(videoSize)
        fullscreenVideoView.setVideoController(controller)
        fullscreenVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        fullscreenVideoView.start()
    }

    private fun deleteVideo() {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要删除视频吗")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                // RESULT_OK is how the caller of startActivityForResult learns that the user
                // confirmed the delete; a plain startActivity launch has no one to receive it.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.show(supportFragmentManager, "deleteDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the base teardown, since the view is no longer used after
        // this point.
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

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Clearing forces the next findCachedView to search the view hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The non-local return skips getOrPut's insert, so a missing id is never cached as null and is
     * searched for again on the next call.
     */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) {
        findViewById<View>(id) ?: return null
    }


}
