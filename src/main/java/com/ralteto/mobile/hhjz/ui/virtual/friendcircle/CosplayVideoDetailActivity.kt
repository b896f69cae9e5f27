/*
 * Shows a vertically paged video detail screen that starts from a single CosPlayCircle passed in
 * the launching Intent. initView reads the extras, wires the ViewPager2 adapter and rebound
 * layout, and builds one VideoView with its TKVideoController; mainLogic then seeds the list and,
 * after a post, plays page 0. That single player is moved into whichever page holder is selected
 * by playVideo, while the page-change callback pauses or resumes prefetching around the current
 * index. A double tap likes the current item right away, and the change is rolled back if the like
 * request fails. initView must run before mainLogic, because setupInitData uses the adapter and
 * the layout it creates.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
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
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.square.widget.ReBoundLayout
import com.ralteto.mobile.hhjz.video.controller.TKVideoController
import com.ralteto.mobile.hhjz.prefetch.PrefetchTaskManager
import com.dueeeke.videoplayer.render.TextureRenderViewFactory
import com.ralteto.mobile.hhjz.ui.video.widget.VideoVotePopup
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_square_video_detail.*
import java.io.Serializable

class CosplayVideoDetailActivity  : MvpBaseActivity<ICosplayVideoDetailContract.IPresenter>(), CosplayTikTokView.ITikTokLogicListener,
    ICosplayVideoDetailContract.IView, ReBoundLayout.IReBoundCallback, TKVideoController.ILogicCallback {

    /**
     * Set to true in onStart and to false in onStop; onNetChange shows the network warning only
     * while it is true.
     */
    private var isFront: Boolean = false

    override fun getResId(): Int = R.layout.activity_square_video_detail

    private lateinit var videoAdapter: CosplayVideoDetailAdapter
    private lateinit var pagerInnerView: RecyclerView
    private lateinit var innerViewManager: LinearLayoutManager
    private lateinit var videoView: VideoView<ExoMediaPlayer>
    private lateinit var videoController: TKVideoController
    private var cosPlayCircle: CosPlayCircle? = null
    private lateinit var config: UIConfig
    private var isDirectShowComments = false
    private var isPreMode: Boolean = false
    /**
     * Index of the page that currently owns the player. It starts at 0, so the onPageSelected(0)
     * for the first page returns early and playFirstVideo starts that page instead.
     */
    private var lastSelectedPos = 0
    private var shareDialog: ShareCosplayDialog? = null
    private val videoInfoList = ArrayList<CosPlayCircle>()

    private var hasMoreData = true
    /**
     * One third of the cached screen height, using integer division. For example, 2400 px gives
     * 800 here and 266 for showLoadOverTipsDistance.
     */
    private val reboundRestDistance = ScreenUtil.getCachedScreenHeight() / 3
    private val showLoadOverTipsDistance = reboundRestDistance / 3

    private val cosplayHelper = CosplayHelper()
    private val coffeeOrderHelper = CoffeeOrderHelper()
    private val prefetchManagerLazy by lazy { PrefetchTaskManager.getInstance() }
    private val voteDialog by lazy { VideoVotePopup(this@CosplayVideoDetailActivity) }

     /**
      * Finds the holder bound to a position by scanning the inner RecyclerView's attached children
      * and matching the holder kept in each view's tag. It returns null when the position is out
      * of range or its page is not attached.
      */
     private fun getItemViewHolderByPosition(position: Int): CosplayVideoDetailAdapter.ViewHolder? {
         val childCount = innerViewManager.itemCount
         val size = videoInfoList.size
         // The position is checked against both the adapter's item count and the backing list
         // size, so a mismatch between them cannot cause an index error.
         if (position < 0 || position >= childCount || position >= size) {
             return null
         }
         for (i in 0 until childCount) {
             // The loop runs up to itemCount, which can exceed the number of attached children;
             // getChildAt returns null past the end, and those slots are skipped.
             val child = pagerInnerView.getChildAt(i) ?: continue
             val holder = child.tag as? CosplayVideoDetailAdapter.ViewHolder
             if (holder != null && holder.bindPosition == position) {
                 return holder
             }
         }
         return null
     }

    private var  lastNetState = -1

    private val prefetchManager get() = prefetchManagerLazy

    /**
     * Returns false without animating in pre mode, when no valid page is selected, or while the
     * vote popup is showing. Otherwise it plays the vote animation at the touch point, or at the
     * screen centre when the event is null, and returns true.
     */
    private fun loveVideo(event: MotionEvent?): Boolean {
        if (isPreMode) {
            return false
        }
        if (lastSelectedPos < 0 || lastSelectedPos >= videoInfoList.size) {
            return false
        }
        if (voteDialog.isShowing) {
            return false
        }
        val x = event?.rawX?.toInt() ?: (ScreenUtil.getCachedScreenWidth()/2)
        val y = event?.rawY?.toInt() ?: (ScreenUtil.getCachedScreenHeight()/2)
        voteAnimLayout.playVoteAnim(x, y)
        val videoRspBean = videoInfoList[lastSelectedPos]
        // An item that is already liked only gets the animation. Because of this return, the
        // toggle below always sets isLike to true and increments likeNum, for example from 9 to
        // 10.
        if (videoRspBean.isLike) {
            return true
        }
        videoRspBean.isLike = !videoRspBean.isLike

        if (videoRspBean.isLike) {
            videoRspBean.likeNum += 1
        } else {
            videoRspBean.likeNum = (videoRspBean.likeNum - 1).coerceAtLeast(0)
        }

        // The same payload 5 is used by the failure rollback in the overload below.
        videoAdapter.notifyItemChanged(lastSelectedPos, 5)
        // Passes status true, which the failure callback uses to undo this increment.
        loveVideo(videoRspBean.dynamicId.toString(), lastSelectedPos, true)
        return true
    }

    /**
     * Serializable so it can travel as an Intent extra. The defaults apply when the extra is
     * missing.
     */
    class UIConfig(
        val popupComments: Boolean = false,
        val isPreMode: Boolean = false
    ): Serializable

    companion object {

        const val EXTRA_VIDEO = "extra_video"
        const val EXTRA_UI_CONFIG = "extra_ui_config"

        /**
         * 进入短视频详情页的入口
         * @param context 上下文
         * @param video cosplay 动态的内容
         * @param config 配置信息
         */
        fun roteActivity(context: Context, video : CosPlayCircle?, config: UIConfig) {
            // Uses no extra Intent flags, so the given context has to be able to start an activity
            // directly.
            val intent = Intent(context, CosplayVideoDetailActivity::class.java)
            intent.putExtra(EXTRA_VIDEO, video)
            intent.putExtra(EXTRA_UI_CONFIG, config)
            context.startActivity(intent)
        }
    }

    private fun parseBundle() {
        cosPlayCircle = intent?.getParcelableExtra(EXTRA_VIDEO)
        // A missing extra, or one of the wrong type, falls back to a default UIConfig with no
        // comment popup and pre mode off.
        config = (intent?.getSerializableExtra(EXTRA_UI_CONFIG) as? UIConfig) ?: UIConfig()
        // 传递参数给 CosplayTicTokView 的静态变量
        isDirectShowComments = config.popupComments
        isPreMode = config.isPreMode
        CosplayTikTokView.initConfig = config
    }

    /**
     * Releases the player, detaches it from its old parent, and points it at the URL returned by
     * the prefetch manager. It then attaches the player to the selected page and starts it. If the
     * holder is not attached, it returns before doing anything, and lastSelectedPos stays
     * unchanged.
     */
    private fun playVideo(pos: Int) {
        val holder =
            getItemViewHolderByPosition(pos) ?: return
        val item = videoInfoList[pos]
        val itemView = holder.itemView
        val mediaPlayer = videoView
        mediaPlayer.release()
        (mediaPlayer.parent as? ViewGroup)?.removeView(mediaPlayer);
        // Only the first media entry is played. A null list gives an empty path and a size of 0.
        val videoPath = item.imgVideoList?.get(0)?.url ?: ""
        val videoSize = item.imgVideoList?.get(0)?.size ?: 0
        // Any pending prefetch for this path is dropped first. The URL actually played comes from
        // getVideoPlayUrl and can differ from videoPath.
        prefetchManager.removePrefetchTask(videoPath)
        val realUrl = prefetchManager.getVideoPlayUrl(videoPath)
        mediaPlayer.setUrl(realUrl)
        videoController.setupCurrentUrl(realUrl)
        videoController.setupVideoSize(videoSize)
        videoController.addControlComponent(itemView.findViewById<CosplayTikTokView>(R.id.tikTokView), true)
        val parent = itemView.findViewById<FrameLayout>(R.id.rootContainer)!!
        // Index 1 places the player above the child at index 0 of rootContainer.
        parent.addView(mediaPlayer, 1)
        videoController.enableMobileNetToast()
        mediaPlayer.start()
        // Updated only after playback setup succeeds, so a skipped page does not change the
        // selection.
        lastSelectedPos = pos
    }

    /**
     * A null item leaves the list empty. Pre mode also turns off further loading and rebound.
     */
    private fun setupInitData(item: CosPlayCircle?) {
        if (item != null) {
            videoInfoList.clear()
            videoInfoList.add(item)
            videoAdapter.notifyItemInserted(0)
            // Deferred with post until the pager has laid out; before that the holder for position
            // 0 is not attached and playVideo would return early.
            findViewById<ViewPager2>(R.id.viewPager)
                .post {
                    playFirstVideo(this)
                }
        }
        if (isPreMode) {
            hasMoreData = false
            boundLayout.allowRebound = false
        }
    }

    private fun playFirstVideo(vh: CosplayVideoDetailActivity) {
        vh.playVideo(0)
        if (vh.isDirectShowComments) {
            vh.readComments(0)
        }
    }

    /**
     * Shows loadOverView once the pull distance reaches the threshold and hides it below it. With
     * a threshold of 266, a distance of 300 shows it and 200 hides it; the visibility checks avoid
     * repeated setter calls.
     */
    override fun onDistanceChanged(distance: Int, direction: Int) {
        if ((distance >= showLoadOverTipsDistance
                    && loadOverView.visibility != View.VISIBLE )
        ) {
            loadOverView.visibility = View.VISIBLE
        }
        if (distance < showLoadOverTipsDistance
            && loadOverView.visibility != View.GONE
        ) {
            loadOverView.visibility = View.GONE
        }
    }

    override fun onFingerUp(distance: Int, direction: Int) {

    }

    /**
     * The complain entry is shown for other users' items and the delete entry for the user's own;
     * both listener callbacks only dismiss the dialog.
     */
    private fun showShareDialog(cosplayVO: CosPlayCircle) {
        shareDialog = ShareCosplayDialog.ShareSquareBuilder()
            .withData(cosplayVO)
            .setShowComplain(!cosplayVO.isMine)
            .setShowDelete(cosplayVO.isMine)
            .build() as ShareCosplayDialog
        shareDialog!!.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {
            override fun onDelete() {
                shareDialog?.dismiss()
            }

            override fun onComplain() {
                shareDialog?.dismiss()
            }
        })
        shareDialog!!.setOnDismissListener { }
        shareDialog!!.show(supportFragmentManager)
    }

    private fun initListener() {
        backButton.clickWithTrigger {
            onBackPressedSupport()
        }
        menuButton.clickWithTrigger {
            // Guards against an empty list or a stale index before opening the share dialog.
            if (lastSelectedPos >= 0 && lastSelectedPos < videoInfoList.size) {
                val videoRspBean = videoInfoList[lastSelectedPos]
                showShareDialog(videoRspBean)
            }
        }
        menuButton.visibility = View.GONE



        findViewById<ViewPager2>(R.id.viewPager)!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Set to 2 when scrolling toward a lower index and 1 otherwise, then passed to the
            // prefetch manager.
            var scrollDirection = 1

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) { //手势拖动
                    // Captures the page the drag started from, so direction and prefetch calls are
                    // relative to it.
                    lastSelectedPos = findViewById<ViewPager2>(R.id.viewPager)!!.currentItem
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) { //停止滚动
                    prefetchManager.resumePrefetch(lastSelectedPos, scrollDirection)
                } else { //开始滑动或滑动中
                    prefetchManager.pausePrefetch(lastSelectedPos, scrollDirection)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // While the visible position equals the selected one, the last direction is kept.
                if (position == lastSelectedPos) {
                    return
                }
                scrollDirection = if (position < lastSelectedPos) {
                    2
                } else {
                    1
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reselecting the current page is ignored. Otherwise pending vote animations are
                // cleared and the player moves to the new page.
                if (position == lastSelectedPos) return
                voteAnimLayout.stopAndRemoveAll()
                playVideo(position)
            }
        })
    }

    override fun onBackPressedSupport() {
        // The activity closes only when videoView does not consume the back press itself.
        if(!videoView.onBackPressed()){
            super.onBackPressedSupport()
        }
    }

    override fun getPresenterImpl(): CosplayVideoDetailPresenter {
        return CosplayVideoDetailPresenter()
    }

    override fun getViewImpl(): CosplayVideoDetailActivity {
        return this
    }

    override fun mainLogic() {
        // Records the starting network state, so onNetChange reacts only to real changes.
        lastNetState = NetworkUtils.getNetworkState(this)
        setupInitData(cosPlayCircle)
    }

    /**
     * The request is made with the dynamicId of the item that launched the screen. Success posts
     * an event carrying the list item at position. Failure sets isLike back to the opposite of
     * status and reverses the count; for example, with status true, 10 becomes 9, never dropping
     * below 0.
     */
    override fun loveVideo(postId: String, position: Int, status: Boolean) {
        cosPlayCircle?.let {
            cosplayHelper.onCancelOrClickZan(it.dynamicId, object : CosplayHelper.CosplayCircleClickListener {
                override fun onClickZanSuccessful(dynamicId: String?) {
                    val item = videoInfoList[position]
                        EventBusHelper.postEvent(CosplayCircleZanEvent(item))
                }
                override fun onClickZanFail() {
                    // getOrNull keeps the rollback from throwing if the list has changed since the
                    // request was made.
                    val item = videoInfoList.getOrNull(position) ?: return
                    item.isLike = !status
                    if (status) {
                        item.likeNum = (item.likeNum - 1).coerceAtLeast(0)
                    } else {
                        item.likeNum += 1
                    }
                    videoAdapter.notifyItemChanged(position, 5)
                }
            })
        }
    }

    override fun readComments(position: Int) {
        // The position is not used; the order check always uses the launched item's user, service
        // and star fields.
        cosPlayCircle?.let {
            coffeeOrderHelper.checkOrderExist(this, supportFragmentManager, it.userId.toString(), it.serviceId, it.starKey.toString(), it.starValue.toString(), true)
        }
    }

    override fun initView() {
        // Reads the extras first, so that config, isPreMode and cosPlayCircle are set before
        // anything later uses them.
        parseBundle()
        // Registered as a lifecycle observer, so coffeeOrderHelper follows this activity's
        // lifecycle.
        lifecycle.addObserver(coffeeOrderHelper)
        
        videoAdapter = CosplayVideoDetailAdapter(videoInfoList, this)
        // Sets both the reset distance and the maximum pull to one third of the screen height;
        // rebound stays off here.
        boundLayout.needRest = false
        boundLayout.resetDistance = reboundRestDistance
        boundLayout.maxDistance = boundLayout.resetDistance
        boundLayout.listener = this@CosplayVideoDetailActivity
        boundLayout.allowRebound = false
        boundLayout.interpolator = AccelerateInterpolator()
        boundLayout.resistance = 1.2f
        boundLayout.bindView = findViewById<ViewPager2>(R.id.viewPager)!!
        findViewById<ViewPager2>(R.id.viewPager)!!.adapter = videoAdapter


        // Keeps up to four pages on each side of the current page bound.
        findViewById<ViewPager2>(R.id.viewPager)!!.offscreenPageLimit = 4
        findViewById<ViewPager2>(R.id.viewPager)!!.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // ViewPager2's first child is its internal RecyclerView; getItemViewHolderByPosition scans
        // that view for holders.
        pagerInnerView = findViewById<ViewPager2>(R.id.viewPager)!!.getChildAt(0) as RecyclerView
        innerViewManager = pagerInnerView.layoutManager as LinearLayoutManager


        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(150F)
        )
        params.setMargins(0, DensityUtils.dp2px(55F), 0, 0)

        // A single VideoView is created here and reused for every page by playVideo.
        videoView = VideoView(this)
        videoView.setRenderViewFactory(TextureRenderViewFactory.create()) // 设置渲染视图
        videoController = TKVideoController(this) // 播放视频的视图
        videoController.listener = this
        videoView.setVideoController(videoController)
        initListener()
    }

    override fun resumePlay() {
        videoView.start()
    }

    override fun onNetChange(netWorkState: Int) {
        super.onNetChange(netWorkState)
        // A repeated state is ignored. For state 0, the player pauses unless VideoViewManager
        // allows playing on a mobile network, and the warning is shown only in the foreground.
        if (lastNetState == netWorkState) return
        if (netWorkState == 0) {
            val autoPlayOnline = VideoViewManager.instance().playOnMobileNetwork()
            if (!autoPlayOnline) {
                videoView.pause()
            }
            if (isFront) videoController.showNetWarning()
        }
        lastNetState = netWorkState
    }

    override fun shareVideo(position: Int) {

    }

    override fun seekBarTracked(newPosition: Long, isPlaying: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read once the window is attached, since the cutout check depends on it.
        videoController.allowDisplayToCutout = CutoutUtil.allowDisplayToCutout(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar before the content is shown.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onDestroy() {
        // Cancels prefetching first, then dismisses the share dialog and clears its listener. The
        // player is released and the helpers cleared before super.onDestroy.
        prefetchManager.cancel()
        shareDialog?.run {
            // dismiss runs while the dialog is showing; dismissAllowingStateLoss also runs
            // whenever the fragment is still added.
            if (dialog?.isShowing == true) dismiss()
            if (isAdded) dismissAllowingStateLoss()
        }
        shareDialog?.setShareDialogListener(null)
        shareDialog = null
        videoView.release()
        voteAnimLayout.clearVoteViews()
        cosplayHelper.clear()
        super.onDestroy()
    }

    override fun onDoubleTap(event: MotionEvent?): Boolean {
        // The result tells the controller whether the double tap was consumed.
        return loveVideo(event)
    }

    override fun onPause() {
        super.onPause()
        // Playback follows the activity lifecycle: it pauses here and resumes in onResume.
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

    override fun notifyNetChanged(): Boolean {
        return true
    }

    override fun onPlayStateChanged(playState: Int) {

    }

    override fun onProgressChanged(duration: Int, position: Int) {

    }

    override fun onVoteResult(position: Int, isSuccess: Boolean, message: String?) {
    }

}
