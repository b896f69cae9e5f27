/*
 * Shows one cosplay circle video in a full-screen vertical ViewPager2 and plays it with a single
 * VideoView that is moved into whichever page is selected. parseBundle reads the circle and
 * UIConfig from the intent during initView. mainLogic then puts the circle into videoInfoList and
 * posts playVideo(0) so it runs after the pager has laid out. Page-change callbacks drive
 * playVideo and pause or resume prefetching, and lastSelectedPos is the shared index read by
 * playback, double-tap likes and the share menu. A like updates the list at once and loveVideo
 * reverts it if the request fails.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dueeeke.videoplayer.exo.ExoMediaPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.dueeeke.videoplayer.util.CutoutUtil
import com.umeng.socialize.UMShareAPI
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.cosplay.CosplayYcOcVideoDetailPresenter
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.CosplayYcOcVideoDetailAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayYcOcCircleZanEvent
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosplayYcOcHelper
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosplayYcOcTikTokView
import com.ralteto.mobile.hhjz.ui.cosplay.widget.ShareCosplayYcOcDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.widget.ReBoundLayout
import com.ralteto.mobile.hhjz.video.controller.TKVideoController
import com.dueeeke.videoplayer.render.TextureRenderViewFactory
import com.ralteto.mobile.hhjz.prefetch.PrefetchTaskManager
import com.ralteto.mobile.hhjz.ui.video.widget.VideoVotePopup
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.ICosplayVideoDetailContract
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import kotlinx.android.synthetic.main.activity_square_video_detail.*
import java.io.Serializable

/**
 * CosplayYCOC 视频详情
 */
class CosplayYcOcVideoDetailActivity : MvpBaseActivity<ICosplayVideoDetailContract.IPresenter>(),
    ICosplayVideoDetailContract.IView, CosplayYcOcTikTokView.ITikTokLogicListener,
    ReBoundLayout.IReBoundCallback, TKVideoController.ILogicCallback {

    /**
     * True only between onStart and onStop, so the network warning is shown only while the screen
     * is visible.
     */
    private var isFront = false

    private lateinit var videoAdapter: CosplayYcOcVideoDetailAdapter
    private lateinit var pagerInnerView: RecyclerView
    private lateinit var innerViewManager: LinearLayoutManager
    private lateinit var videoView: VideoView<ExoMediaPlayer>
    private lateinit var videoController: TKVideoController
    /**
     * The circle passed in the intent; loveVideo always sends this item's dynamicId, whatever
     * position it is given.
     */
    private var cosPlayCircle : CosPlayYcOcCircle? = null
    private lateinit var config: UIConfig
    private var popupComments = false
    /**
     * In pre mode, double-tap likes are ignored and rebound is turned off.
     */
    private var isPreMode = false
    /**
     * Index of the page whose video was last started; it is also reset to the current item when a
     * drag begins.
     */
    private var lastSelectedPos = 0

    /**
     * Backs the adapter; setupInitData fills it with at most one item.
     */
    private val videoInfoList = ArrayList<CosPlayYcOcCircle>()


    private var allowRebound = true
    /**
     * Worked example: with a cached screen height of 1800 px, the reset distance is 600 px and the
     * end tip appears from 200 px.
     */
    private val reboundResetDistance = ScreenUtil.getCachedScreenHeight() / 3
    private val showLoadOverTipsDistance = reboundResetDistance / 3
    private val likeHelper = CosplayYcOcHelper()
    private var shareDialog: ShareCosplayYcOcDialog? = null

    override fun getResId(): Int = R.layout.activity_square_video_detail

    override fun getViewImpl(): CosplayYcOcVideoDetailActivity = this

    override fun notifyNetChanged(): Boolean = true


    private val prefetchManager: PrefetchTaskManager by lazy {
        return@lazy PrefetchTaskManager.getInstance()
    }

    private val voteDialog: VideoVotePopup by lazy {
        VideoVotePopup(this)
    }

    private class DismissCallback : BaseShareDialog.DismissListener {
        override fun onDismiss() {
        }
    }

    override fun getPresenterImpl(): CosplayYcOcVideoDetailPresenter {
        return CosplayYcOcVideoDetailPresenter()
    }

    /**
     * -1 makes the first comparison differ; mainLogic replaces it with the real state before any
     * change arrives.
     */
    private var lastNetState = -1

    /**
     * Reacts only when the state actually changes. On state 0 it pauses unless the player manager
     * allows playing on that network, and it shows the warning only when the screen is in front.
     */
    override fun onNetChange(netWorkState: Int) {
        super.onNetChange(netWorkState)
        if (lastNetState != netWorkState) {
            if (netWorkState == 0) {
                if (!VideoViewManager.instance().playOnMobileNetwork()) {
                    videoView.pause()
                }
                if (isFront) {
                    videoController.showNetWarning()
                }
            }
            lastNetState = netWorkState

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the share SDK so a pending share can finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun readComments(position: Int) {
    }

    override fun shareVideo(position: Int) {
    }

    /**
     * The complain entry is shown for other users' posts and the delete entry for the user's own.
     * The reference is kept so onDestroy can dismiss a dialog that is still open.
     */
    private fun showShareDialog(circleInfo: CosPlayYcOcCircle) {
        shareDialog = ShareCosplayYcOcDialog.ShareSquareBuilder()
            .withData(circleInfo)
            .setShowComplain(!circleInfo.isMine)
            .setShowDelete(circleInfo.isMine)
            .build() as ShareCosplayYcOcDialog
        shareDialog!!.setOnDismissListener(DismissCallback())
        shareDialog!!.show(supportFragmentManager)
    }

    /**
     * Returns without touching the player when the page's holder is not attached. The one
     * VideoView is released and detached from its old page before being added to the new one,
     * because a View can have only one parent.
     */
    private fun playVideo(y: Int) {
        val itemHolder = getItemViewHolderByPosition(y) ?: return
        val circle = videoInfoList[y]
        val parent = itemHolder.itemView
        videoView.run {
            release()
            (videoView.parent as? ViewGroup)?.removeView(this)
        }
        // Uses the first media entry; a missing list gives an empty URL and a size of 0.
        val url = circle.imgVideoList?.get(0)?.url ?: ""
        val urlSize = circle.imgVideoList?.get(0)?.size ?: 0

        // Stops any prefetch of this URL, then asks the manager which URL to play, so a prefetched
        // copy can be used.
        prefetchManager.cancelPrefetchTask(url)
        val videoPlayUrl = prefetchManager.getVideoPlayUrl(url)
        videoView.setUrl(videoPlayUrl)
        videoController.setupCurrentUrl(videoPlayUrl)
        videoController.setupVideoSize(urlSize)

        videoController.addControlComponent(
            parent.findViewById<CosplayYcOcTikTokView>(R.id.tikTokView),
            true
        )
        parent.findViewById<FrameLayout>(R.id.rootContainer).run {
            // Index 1 puts the video above the container's first child and below the later ones,
            // such as the overlay views.
            addView(videoView, 1)
        }
        videoController.enableMobileNetToast()
        videoView.start()
        lastSelectedPos = y
    }

    /**
     * Scans only the RecyclerView children that are attached right now and matches them by the
     * holder kept in each view's tag. It returns null for an out-of-range position or a page that
     * has no view yet.
     */
    private fun getItemViewHolderByPosition(position: Int): CosplayYcOcVideoDetailAdapter.ViewHolder? {
        // 通过子 View 的 tag 获取对应的 ViewHolder
        val itemCount = innerViewManager.itemCount
        val size = videoInfoList.size
        if (position !in 0 until itemCount || position !in 0 until size) return null
        for (offset in 0 until itemCount){
            val itemView = pagerInnerView.getChildAt(offset) ?: continue
            val itemHolder = itemView.tag as? CosplayYcOcVideoDetailAdapter.ViewHolder ?: continue
            if(itemHolder.bindPosition == position) return itemHolder
        }
        return null
    }

    /**
     * parseBundle runs first so that CosplayYcOcTikTokView.initConfig is set before the adapter
     * binds any page.
     */
    override fun initView() {
        parseBundle()
        videoAdapter = CosplayYcOcVideoDetailAdapter(videoInfoList, this)
        boundLayout.run {
            needRest = false
            resetDistance = reboundResetDistance
            // The maximum pull equals the reset distance, so the layout can never be dragged past
            // the point where it resets.
            maxDistance = resetDistance
            listener = this@CosplayYcOcVideoDetailActivity
            allowRebound = false
            interpolator = AccelerateInterpolator()
            resistance = 1.2f
            bindView= viewPager
        }
        viewPager.run {
            adapter = videoAdapter
            offscreenPageLimit = 4
            overScrollMode = View.OVER_SCROLL_NEVER
            // ViewPager2's first child is its internal RecyclerView, and holder lookup needs it.
            pagerInnerView = getChildAt(0) as RecyclerView
            innerViewManager = pagerInnerView.layoutManager as LinearLayoutManager
        }
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(95f + 55f)
        ).setMargins(0, DensityUtils.dp2px(55f), 0, 0)
        videoView = VideoView<ExoMediaPlayer>(this).apply {
            setRenderViewFactory(TextureRenderViewFactory.create())
        }
        videoController = TKVideoController(this).apply {
            listener = this@CosplayYcOcVideoDetailActivity
        }
        // The controller is attached before the listeners are registered, so page callbacks always
        // find a ready player.
        videoView.setVideoController(videoController)
        initListener()
    }

    override fun mainLogic() {
        // Seeds the last state, so the first onNetChange reacts only to a real change.
        lastNetState = NetworkUtils.getNetworkState(this)
        setupInitData(cosPlayCircle)
    }

    /**
     * A null circle leaves the list empty, so nothing plays; pre mode still turns rebound off
     * either way.
     */
    private fun setupInitData(circle: CosPlayYcOcCircle?) {
        if (circle != null){
            videoInfoList.clear()
            videoInfoList.add(circle)
            videoAdapter.notifyItemInserted(0)

            // Posting waits for layout; run at once, holder 0 would not be attached and playVideo
            // would return without playing.
            viewPager.post {
                playVideo(0)
                if (popupComments) {
                    readComments(0)
                }
            }
        }
        if(isPreMode){
            allowRebound = false
            boundLayout.allowRebound = false
        }
    }

    override fun resumePlay() {
        videoView.start()
    }

    override fun onProgressChanged(duration: Int, position: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {
    }

    override fun seekBarTracked(newPosition: Long, isPlaying: Boolean) {

    }

    override fun onBackPressedSupport() {
        // The player can consume Back first; the activity closes only when it does not.
        if (!videoView.onBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun onFingerUp(distance: Int, direction: Int) {
    }

    /**
     * Visibility is written only when it changes. With a threshold of 200, a pull of 250 shows the
     * tip and a pull of 150 hides it.
     */
    override fun onDistanceChanged(distance: Int, direction: Int) {
        if (distance >= showLoadOverTipsDistance && loadOverView.visibility != View.VISIBLE) {
            loadOverView.visibility = View.VISIBLE
        } else if (distance < showLoadOverTipsDistance && loadOverView.visibility != View.GONE) {
            loadOverView.visibility = View.GONE
        }
    }

    override fun onDoubleTap(event: MotionEvent?): Boolean {
        return likeOnDoubleTap(event)
    }

    /**
     * Returns false in pre mode, for an invalid index, or while the vote popup is open. Otherwise
     * the animation plays and it returns true, even when the item is already liked.
     */
    private fun likeOnDoubleTap(event: MotionEvent?): Boolean {
        if(isPreMode) return false
        val index = lastSelectedPos
        if (index !in videoInfoList.indices) {
            return false
        }
        if (voteDialog.isShowing) {
            return false
        }
        // With no event, the animation is centred on the screen.
        val x = event?.rawX?.toInt() ?: (ScreenUtil.getCachedScreenWidth() / 2)
        val y = event?.rawY?.toInt() ?: (ScreenUtil.getCachedScreenHeight() / 2)
        voteAnimLayout.playVoteAnim(x, y)
        videoInfoList[index].run {
            // Inside this branch liked is always false, so the count only goes up, for example 7
            // becomes 8. Payload 5 asks the adapter for a partial rebind.
            if (!isLike) {
                val liked = isLike
                isLike = !liked
                likeNum = if (liked) (likeNum - 1).coerceAtLeast(0) else likeNum + 1
                videoAdapter.notifyItemChanged(index, 5)
                loveVideo(dynamicId.toString(), index, true)
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onStart() {
        super.onStart()
        isFront = true
    }

    override fun onStop() {
        super.onStop()
        isFront = false
    }

    /**
     * Does nothing when cosPlayCircle is null. On success it broadcasts the updated circle. On
     * failure with status true it sets isLike back to false and lowers likeNum, never below 0.
     */
    override fun loveVideo(postId: String, position: Int, status: Boolean) {
        cosPlayCircle?.let { likeHelper.onCancelOrClickZan(it.dynamicId, object : CosplayYcOcHelper.CosplayCircleClickListener{
            override fun onClickZanSuccessful(result: String?) {
                val circle = videoInfoList[position]
                EventBusHelper.postEvent(CosplayYcOcCircleZanEvent(circle))
            }

            override fun onClickZanFail() {
                videoInfoList[position].run {
                    isLike = !status
                    likeNum = if (status) (likeNum - 1).coerceAtLeast(0) else likeNum + 1
                }
                videoAdapter.notifyItemChanged(position, 5)
            }

        }) }
    }

    override fun onVoteResult(position: Int, isSuccess: Boolean, message: String?) {

    }

    private fun initListener() {
        backButton.clickWithTrigger {
            onBackPressedSupport()
        }
        menuButton.clickWithTrigger {
            if(lastSelectedPos in videoInfoList.indices){
                showShareDialog(videoInfoList[lastSelectedPos])
            }
        }
        menuButton.visibility = View.GONE
        viewPager.run {
            // The direction persists across callbacks; the existing note gives 2 for backward and
            // 1 for forward. It is left unchanged while the scroll position still equals
            // lastSelectedPos.
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                var direction = 1
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    if (position == lastSelectedPos) return
                    // 向前翻页为 2，向后翻页为 1
                    direction = if (position < lastSelectedPos) 2 else 1
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Recording the current item at drag start gives prefetching its anchor and
                    // lets onPageSelected tell a new page from the same one.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        lastSelectedPos = viewPager.currentItem
                    }
                    // Prefetching runs only while the pager is idle and is paused during drags and
                    // settling.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        prefetchManager.resumePrefetch(lastSelectedPos, direction)
                    } else {
                        prefetchManager.pausePrefetch(lastSelectedPos, direction)
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Skips the page that is already playing, so a settle back onto it does not
                    // restart the video.
                    if (position == lastSelectedPos) return
                    voteAnimLayout.stopAndRemoveAll()
                    playVideo(position)
                }
            })
        }
    }

    /**
     * A missing or wrong-type config falls back to the defaults. initConfig is a static shared by
     * every instance of that view.
     */
    private fun parseBundle() {
        cosPlayCircle = intent?.getParcelableExtra(EXTRA_VIDEO)
        val uiConfig = intent?.getSerializableExtra(EXTRA_UI_CONFIG)
        config = (uiConfig as? UIConfig) ?: UIConfig()
        popupComments = config.popupComments
        isPreMode = config.isPreMode
        CosplayYcOcTikTokView.initConfig = config
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cutout information is read here because it depends on the window, which exists only once
        // the activity is attached.
        val allowDisplayToCutout = CutoutUtil.allowDisplayToCutout(this)
        videoController.allowDisplayToCutout = allowDisplayToCutout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen mode hides the status bar while the video is shown.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onDestroy() {
        // Prefetching is cancelled, any open share dialog is dismissed, and the player and
        // animation views are released before super.onDestroy.
        prefetchManager.run {
            cancel()
        }
        shareDialog?.run {
            if (dialog?.isShowing == true) {
                dismiss()
            }
        }
        shareDialog = null
        videoView.release()
        voteAnimLayout.clearVoteViews()
        likeHelper.clear()
        super.onDestroy()
    }

    /**
     * Serializable so it can travel as an intent extra and be read back by parseBundle.
     */
    class UIConfig(
        val popupComments: Boolean = false,
        val isPreMode: Boolean = false
    ) : Serializable

    companion object {
        const val EXTRA_VIDEO = "extra_video"
        const val EXTRA_UI_CONFIG = "extra_ui_config"

        /**
         * A null video starts the screen with nothing to play; the config controls comment popup
         * and pre mode.
         */
        fun roteActivity(
            context: Context,
            video: CosPlayYcOcCircle?,
            config: UIConfig
        ) {
            val intent = Intent(context, CosplayYcOcVideoDetailActivity::class.java)
            intent.putExtra(EXTRA_VIDEO, video)
            intent.putExtra(EXTRA_UI_CONFIG, config)
            context.startActivity(intent)
        }
    }

}
