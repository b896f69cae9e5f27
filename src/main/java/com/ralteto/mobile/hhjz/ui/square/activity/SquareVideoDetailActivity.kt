/*
 * Plays a vertically paged feed of short-video posts, reusing one VideoView and one BarrageView
 * that playVideo moves into whichever page is current. parseBundle reads the intent extras,
 * initView wires the adapter, the pager and the pull-back layout, and mainLogic asks the presenter
 * for the first post. Its answer reaches getPostDetailResult and then setupInitData, which
 * requests the first page of the list; getVideoListSuccess appends each page and queues prefetch
 * tasks. videoInfoList is shared with the adapter and lastSelectedPos marks the playing page. Both
 * playVideo and the list edits depend on the page holders already being laid out, so playback is
 * started through viewPager.post.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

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
import com.ralteto.mobile.hhjz.event.ForwardPostSuccessEvent
import com.ralteto.mobile.hhjz.event.SquareItemHolder
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity
import com.ralteto.mobile.hhjz.ui.publish.event.PublishModifySuccessEvent
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareVideoDetailAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import com.ralteto.mobile.hhjz.ui.square.contract.ISquareVideoDetailContract
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.SVDCommentDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.VideoDetailGuideDialog
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareVideoDetailPresenter
import com.ralteto.mobile.hhjz.ui.square.widget.ReBoundLayout
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.barrage.BarrageView
import com.ralteto.mobile.hhjz.ui.video.component.TikTokView
import com.ralteto.mobile.hhjz.video.controller.TKVideoController
import com.ralteto.mobile.hhjz.prefetch.PrefetchTaskManager
import com.dueeeke.videoplayer.render.TextureRenderViewFactory
import com.ralteto.mobile.hhjz.ui.video.widget.SendBarrageDialog
import com.ralteto.mobile.hhjz.ui.video.widget.VideoVotePopup
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.umeng.socialize.UMShareAPI
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_square_video_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态视频详情Act
 */
class SquareVideoDetailActivity : MvpBaseActivity<ISquareVideoDetailContract.IPresenter>(),
    ISquareVideoDetailContract.IView, TikTokView.ITikTokLogicListener,
    SVDCommentDialog.SyncLogicListener,
    ReBoundLayout.IReBoundCallback, TKVideoController.ILogicCallback {
    /**
     * Created from PrefetchManagerProvider on first use. It supplies the play URL for each video
     * and receives prefetch tasks, pause/resume calls and the final cancel.
     */
    private val prefetchManager by lazy(PrefetchManagerProvider)

    /**
     * Serializable so it can travel as the EXTRA_UI_CONFIG intent extra. popupComments opens the
     * comment dialog after the first video starts. isPreMode blocks double-tap likes and list
     * loading, and hides edit, delete and complain in the share dialog.
     */
    class UIConfig(val popupComments: Boolean = false, val isPreMode: Boolean = false) :
        Serializable

    /**
     * Removes the current item. The following item then shifts into the same index, so replaying
     * that index plays the next video. Example: with 3 items and position 2, the list shrinks to
     * 2, index 2 is out of range, and the activity finishes.
     */
    private fun deleteSquareItem() {
        val position = lastSelectedPos
        if (position in videoInfoList.indices) {
            val curInfo = videoInfoList[position]
            videoInfoList.remove(curInfo)
            videoAdapter.notifyDataSetChanged()
            // 如果有更多数据，播放下一个
            if (position in videoInfoList.indices) {
                // Posted so the pager can rebind its pages after notifyDataSetChanged before
                // playVideo looks up the holder.
                viewPager.post {
                    playVideo(position)
                }
            } else {
                // 如果没有更多数据，退出
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onFingerUp(distance: Int, direction: Int) {
    }

    /**
     * Shows loadOverView once the pull reaches reboundRestDistance and hides it below that.
     * Example: a 1800 px screen gives 1800/3 = 600 and 600/3 = 200, so the tip appears from 200 px
     * of pull.
     */
    override fun onDistanceChanged(distance: Int, direction: Int) {
        if (distance >= reboundRestDistance) {
            if (loadOverView.visibility != View.VISIBLE) {
                loadOverView.visibility = View.VISIBLE
            }
        }
        if (distance < reboundRestDistance) {
            if (loadOverView.visibility != View.GONE) {
                loadOverView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns null when the position is outside either the layout manager's item count or the list
     * size. Only attached children of the inner RecyclerView are scanned, so a page that is not
     * laid out yet also gives null. The scan expects each item view's tag to be its ViewHolder.
     */
    private fun getItemViewHolderByPosition(position: Int): SquareVideoDetailAdapter.ViewHolder? {
        val childCount = innerViewManager.itemCount
        val dataCount = videoInfoList.size
        if (position < 0 || position >= childCount
            || position < 0 || position >= dataCount
        ) {
            return null
        }

        for (i in 0 until childCount) {
            val view = pagerInnerView.getChildAt(i) ?: continue
            val tag = view.tag as? SquareVideoDetailAdapter.ViewHolder ?: continue
            if (tag.bindPosition == position) {
                return tag
            }
        }
        return null
    }

    /**
     * The listener is set again on each call so that the captured postId belongs to the post that
     * opened the dialog. The barrage is drawn locally first and sent to the presenter only when
     * addBarrage returns a barrage.
     */
    override fun prepareSendBarrage(postId: String, position: Int) {
        if (!sendBarrageDialog.isShowing) {
            sendBarrageDialog.setSendBarrageListener(object :
                SendBarrageDialog.ISendBarrageListener {
                override fun sendBarrage(content: String) {
                    val barrage = barrageView.addBarrage(content)
                    barrage?.let {
                        presenter.sendBarrage(postId, it)
                    }
                }
            })
            sendBarrageDialog.show()
        }
    }

    /**
     * Passes the playback position on to the barrage view so comments stay in step with the video.
     */
    override fun onProgressChanged(duration: Int, position: Int) {
        barrageView.onProgressChanged(position)
    }

    /**
     * Swaps in a refreshed post after an edit and ignores a null item or one with null content.
     * The current page is replayed afterwards so the new video URL is loaded.
     */
    private fun updateVideoInfo(item: SquareItemWrapper.SquareItem?, position: Int) {
        if (position !in videoInfoList.indices) {
            return
        }
        if (item != null && item.content != null) {
            videoInfoList[position] = item
            videoAdapter.notifyItemChanged(position)
            viewPager.post {
                playVideo(lastSelectedPos)
            }
        }
    }

    /**
     * Double-tap like. It returns false when the tap is not handled (preview mode, no current
     * item, vote popup open). The heart animation plays on every handled tap. The like is only
     * turned on, never off. Example: zan false with zan_num 10 becomes zan true with 11, refreshed
     * through payload 5, and is then sent to the presenter.
     */
    private fun loveVideo(e: MotionEvent?): Boolean {
        // 预览模式下，不处理双击投票
        if (isPreMode) {
            return false
        }
        val curPos = lastSelectedPos
        if (!(curPos >= 0 && curPos < videoInfoList.size)) {
            return false
        }
        if (voteDialog.isShowing) return false
        // A null event falls back to the screen centre for the animation.
        val x = e?.rawX?.toInt() ?: ScreenUtil.getCachedScreenWidth() / 2
        val y = e?.rawY?.toInt() ?: ScreenUtil.getCachedScreenHeight() / 2
        voteAnimLayout.playVoteAnim(x, y)
        // 点赞
        val item = videoInfoList[curPos]
        val isZan = item.zan
        if (!isZan) {
            item.zan = !isZan
            val voteCount = item.zan_num
            item.zan_num = if (isZan) (voteCount - 1).coerceAtLeast(0) else voteCount + 1
            videoAdapter.notifyItemChanged(curPos, 5)
            loveVideo(item.post_id, curPos, true)
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return loveVideo(e)
    }

    /**
     * Intent keys, paging constants and the entry points that start this screen.
     */
    companion object {
        private const val TAG = "SquareVideoDetailActivity"
        const val EXTRA_VIDEO = "extra_video"
        const val EXTRA_UI_CONFIG = "extra_ui_config"

        /**
         * Load-more margin: loading starts when the dragged-from page is within this many pages of
         * the last item.
         */
        private const val DEFAULT_PAGE_LIMIT = 2
        /**
         * Number of posts requested per page.
         */
        private const val LOAD_MORE_STEP = 8

        /**
         * Starts the screen with a default UIConfig, which means no comment popup and no preview
         * mode.
         */
        fun roteActivity(context: Context, video: SquareItemWrapper.SquareItem?) {
            val intent = Intent(context, SquareVideoDetailActivity::class.java)
            intent.putExtra(EXTRA_VIDEO, video)
            intent.putExtra(EXTRA_UI_CONFIG, UIConfig())
            context.startActivity(intent)
        }

        /**
         * Starts the screen with a caller-supplied UIConfig.
         */
        fun roteActivity(
            context: Context,
            video: SquareItemWrapper.SquareItem?,
            config: UIConfig
        ) {
            val intent = Intent(context, SquareVideoDetailActivity::class.java)
            intent.putExtra(EXTRA_VIDEO, video)
            intent.putExtra(EXTRA_UI_CONFIG, config)
            context.startActivity(intent)
        }
    }

    /**懒加载的弹幕输入dialog*/
    private val sendBarrageDialog by lazy {
        SendBarrageDialog(this)
    }
    /**
     * Created on first use. readComments sets its listener to this activity each time before
     * showing it.
     */
    private val commentDialog by lazy {
        SVDCommentDialog(this)
    }

    private val guideDialog by lazy {
        VideoDetailGuideDialog()
    }

    private val voteDialog by lazy {
        VideoVotePopup(this)
    }

    /**
     * Confirmation shown before an unfollow. Following goes straight to the presenter.
     */
    private val attentionDialog by lazy {
        TipDialog()
    }

    /**当前页索引*/
    private var lastSelectedPos = 0
    /**
     * Created in initView; startLoading and stopLoading rely on it existing.
     */
    private lateinit var loadingDialog: LoadingDialog2
    private var isFront = false
    /**
     * Created in mainLogic and released in onDestroy.
     */
    private lateinit var collectHelper: SquareCollectHelper
    internal lateinit var videoAdapter: SquareVideoDetailAdapter
    private var shareDialog: ShareSquareDialog? = null
    private lateinit var pagerInnerView: RecyclerView
    private lateinit var innerViewManager: LinearLayoutManager

    /**
     * The single player instance. playVideo detaches it from the previous page and attaches it to
     * the current one.
     */
    private lateinit var videoView: VideoView<ExoMediaPlayer>
    private lateinit var videoController: TKVideoController
    private lateinit var barrageView: BarrageView
    /**
     * Stays null until a first post is known. getVideoListSuccess checks for null to decide
     * whether to start playback at index 0.
     */
    private var firstVideoInfo: SquareItemWrapper.SquareItem? = null
    /**
     * Fallback id used when the intent carries no SquareItem. It is also the anchor id passed with
     * every list request.
     */
    private var firstPostId: String = "0"
    private lateinit var config: UIConfig
    private var isDirectShowComments = false
    private var isPreMode = false

    /**
     * The same list instance backs the adapter, so every change here needs a matching notify call.
     */
    private val videoInfoList = ArrayList<SquareItemWrapper.SquareItem>()

    /**
     * Next page to request. It is reset to 1 in setupInitData and advanced only on a successful
     * load.
     */
    private var pageCur = 1
    /**
     * Prevents overlapping list requests. It is cleared on both success and failure.
     */
    private var isLoading = false
    /**
     * Set from the isOver flag of the latest page. It also decides whether the bound layout may
     * rebound.
     */
    private var hasMoreData = true

    /**
     * One third of the cached screen height. It is used as both the reset distance and the maximum
     * pull distance of boundLayout.
     */
    private val showLoadOverTipsDistance = ScreenUtil.getCachedScreenHeight() / 3

    /**回弹剩下的距离*/
    private val reboundRestDistance = showLoadOverTipsDistance / 3

    /**上次网络状态*/
    private var lastNetState = -1

    /**
     * Reacts only when the state differs from the last one seen. For state 0 it pauses playback
     * unless VideoViewManager allows mobile-network play, and it shows the warning only while the
     * activity is started.
     */
    override fun onNetChange(netWorkState: Int) {
        super.onNetChange(netWorkState)
        if (lastNetState != netWorkState) {
            if (netWorkState == 0) {
                val playOnMobileNetwork =
                    VideoViewManager.instance().playOnMobileNetwork()
                if (!playOnMobileNetwork) {
                    videoView.pause()
                }
                if (isFront) {
                    videoController.showNetWarning()
                }
            }
            lastNetState = netWorkState
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_square_video_detail
    }

    /**
     * Refreshes only the comment count of the current page through payload 3, and skips the
     * refresh when the index is out of range.
     */
    override fun updateCommentsCount() {
        val itemCount = innerViewManager.itemCount
        if (lastSelectedPos !in 0 until itemCount) {
            return
        }
        videoAdapter.notifyItemChanged(lastSelectedPos, 3)
    }

    /**
     * parseBundle runs first so that TikTokView receives the UIConfig before any page is bound.
     * The barrage view and the player are built in code rather than inflated, and are attached to
     * a page later by playVideo. Listeners are registered last, once every field they touch
     * exists.
     */
    override fun initView() {
        parseBundle()
        loadingDialog = LoadingDialog2(this)
        videoAdapter = SquareVideoDetailAdapter(videoInfoList, this)
        boundLayout.let {
            it.needRest = false
            it.resetDistance = showLoadOverTipsDistance
            it.maxDistance = it.resetDistance
            it.listener = this
            it.allowRebound = false
            it.interpolator = AccelerateInterpolator()
            it.resistance = 1.2f
            it.bindView = viewPager
        }
        viewPager.adapter = videoAdapter
        viewPager.offscreenPageLimit = 4
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        // ViewPager2 keeps its RecyclerView as its first child. Holder lookups and item counts go
        // through it.
        val innerView = viewPager.getChildAt(0) as RecyclerView
        pagerInnerView = innerView
        innerViewManager = pagerInnerView.layoutManager as LinearLayoutManager

        barrageView = BarrageView(this)
        barrageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(150f)
        ).apply {
            setMargins(0, DensityUtils.dp2px(55f), 0, 0)
        }
        // Applies the stored barrage visibility to the newly created view.
        showHideBarrage(TikTokView.isBarrageVisible())

        videoView = VideoView(this)
        videoView.setRenderViewFactory(TextureRenderViewFactory.create())
        videoController = TKVideoController(this)
        videoController.listener = this
        videoView.setVideoController(videoController)
        initListener()
    }

    override fun showHideBarrage(isOpen: Boolean) {
        if (isOpen) {
            barrageView.show()
        } else {
            barrageView.hide()
        }
    }

    /**
     * lastNetState is seeded with the current state so that onNetChange only reacts to a real
     * change after startup.
     */
    override fun mainLogic() {
        collectHelper = SquareCollectHelper(this, "post")
        startLoading()
        lastNetState = NetworkUtils.getNetworkState(this)
        presenter.getPostDetail(firstPostId, 0, true)
    }

    private fun initListener() {
        ViewClickUtils.click(backButton) {
            onBackPressedSupport()
        }
        // The menu first asks the presenter for the user's permissions on the post. The share
        // dialog opens in getUserOperateEntitySuccess.
        ViewClickUtils.click(menuButton) {
            StatisticsHelper.trackEvent(467)
            val curPos = lastSelectedPos
            if (!(curPos >= 0 && curPos < videoInfoList.size)) {
                return@click
            }
            val item = videoInfoList[lastSelectedPos]
            presenter.getUserOperateEntity(item)
        }
        // When a drag starts, lastSelectedPos is synced to the current page. Prefetch is paused
        // while the pager moves and resumed when it is idle. Example: with 10 items and
        // lastSelectedPos 7, 7 >= 10 - 1 - 2 triggers onLoadMore.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var direction = 1 // 1 : 向左滑动 2：向右滑动
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    lastSelectedPos = viewPager.currentItem
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    prefetchManager.resumePrefetch(lastSelectedPos, direction)
                } else {
                    prefetchManager.pausePrefetch(lastSelectedPos, direction)
                }
                val itemCount = innerViewManager.itemCount
                if(lastSelectedPos >= itemCount - 1 - DEFAULT_PAGE_LIMIT){
                    onLoadMore()
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == lastSelectedPos) {
                    return
                }
                // Moving to a lower index sets direction 2, and any other move sets 1.
                direction = if (position < lastSelectedPos) 2 else 1
            }

            // Selecting the page that is already current is ignored. Otherwise leftover vote
            // animations are cleared and the new page is played.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == lastSelectedPos) {
                    return
                }
                voteAnimLayout.stopAndRemoveAll()
                playVideo(position)
            }
        })
    }

    /**
     * Does nothing while a request is in flight or after the last page has arrived.
     */
    private fun onLoadMore() {
        if (isLoading || !hasMoreData) {
            return
        }
        isLoading = true
        presenter.getVideoList(firstPostId, pageCur, LOAD_MORE_STEP)
    }

    /**
     * Opens the forward screen for the item. A successful forward comes back as
     * ForwardPostSuccessEvent.
     */
    override fun shareVideo(position: Int) {
        if (!(position >= 0 && position < videoInfoList.size)) {
            return
        }
        StatisticsHelper.trackEvent(510)
        val curInfo = videoInfoList[position]
        ForwardPostActivity.startForwardActivity(this, curInfo)
    }

    /**
     * A missing or wrongly typed extra leaves firstPostId at its fallback and gives a default
     * UIConfig.
     */
    private fun parseBundle() {
        val intentSquareVideoBean = intent?.getSerializableExtra(EXTRA_VIDEO)
        val squareItem = intentSquareVideoBean as? SquareItemWrapper.SquareItem
        squareItem.let {
            firstPostId = it?.post_id ?: "0"
        }
        config = intent?.getSerializableExtra(EXTRA_UI_CONFIG) as? UIConfig ?: UIConfig()
        isDirectShowComments = config.popupComments
        isPreMode = config.isPreMode
        TikTokView.setUiConfig(config)
    }

    /**
     * Sends the like to the presenter. The outcome arrives in onVoteResult.
     */
    override fun loveVideo(postId: String, position: Int, status: Boolean) {
        StatisticsHelper.trackEvent(466)
        presenter.likePost(postId, status, position)
    }

    /**
     * Forwards results to UMShareAPI so the share SDK can finish its callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Tells the controller whether the window may draw into the display cutout, which is only
     * known once attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val allowDisplayToCutout = CutoutUtil.allowDisplayToCutout(this)
        videoController.allowDisplayToCutout = allowDisplayToCutout
    }

    /**
     * Events are unregistered first so that no handler runs during teardown. The share dialog's
     * listeners are cleared and the reference dropped so the dialog no longer holds this activity.
     * The player is released before super.onDestroy.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        stopLoading()
        prefetchManager.cancel()
        if (sendBarrageDialog.isShowing) {
            sendBarrageDialog.dismiss()
        }
        if (commentDialog.dialog?.isShowing == true) {
            commentDialog.dismiss()
        }
        if (shareDialog?.dialog?.isShowing == true) {
            shareDialog?.dismiss()
        }
        shareDialog?.clearDialogCallbacks()
        shareDialog?.setShareDialogListener(null)
        shareDialog = null
        barrageView.destroy()
        collectHelper.onDestroy()
        videoView.release()
        voteAnimLayout.clearVoteViews()
        super.onDestroy()
    }

    /**
     * Fullscreen flags are set right after super.onCreate, and the event bus is registered once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        EventBusHelper.registerIfNotRegistered(this)
    }

    /**
     * Keeps playback tied to the activity's visibility.
     */
    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun resumePlay() {
        videoView.start()
    }

    /**
     * The player gets the back press first. The activity handles it only if the player does not.
     */
    override fun onBackPressedSupport() {
        if (!videoView.onBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    /**
     * isFront gates the network warning in onNetChange.
     */
    override fun onStart() {
        super.onStart()
        isFront = true
    }

    override fun onStop() {
        super.onStop()
        isFront = false
    }

    /**
     * Keeps the barrage paused or running in step with the player.
     */
    override fun onPlayStateChanged(playState: Int) {
        barrageView.onPlayStateChanged(playState)
    }

    /**
     * 播放当前position的视频
     */
    private fun playVideo(position: Int) {
        val viewHolder = getItemViewHolderByPosition(position) ?: return
        val squareItem = videoInfoList[position]
        val view = viewHolder.itemView
        view.findViewById<TikTokView>(R.id.tikTokView).resetView()
        videoView.release()
        barrageView.stopLoadBarrage()
        barrageView.removeAllDanmakus(true)
        barrageView.startLoadBarrage(squareItem.post_id)
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        (barrageView.parent as? ViewGroup)?.removeView(barrageView)
        prefetchManager.cancelPrefetchTask(squareItem.getVideoUrl())
        val url = prefetchManager.getVideoPlayUrl(squareItem.getVideoUrl())
        videoView.setUrl(url)
        videoController.setupCurrentUrl(url)
        videoController.setupVideoSize(squareItem.getVideoSize())
        videoController.addControlComponent(view.findViewById<TikTokView>(R.id.tikTokView), true)
        view.findViewById<FrameLayout>(R.id.rootContainer).addView(barrageView, 1)
        view.findViewById<FrameLayout>(R.id.rootContainer).addView(videoView, 1)
        videoController.enableMobileNetToast()
        videoView.start()
        lastSelectedPos = position
    }

    /**
     * The new state comes from item.is_favorite, not from status. The helper reports the result,
     * which is stored and refreshed through payload 2.
     */
    override fun collectVideo(position: Int, status: Boolean) {
        if (!(position >= 0 && position < videoInfoList.size)) {
            return
        }
        val item = videoInfoList[position]
        collectHelper.onCollectOrUnBook(item.is_favorite, item.post_id) { isFavorite ->
            item.is_favorite = isFavorite
            videoAdapter.notifyItemChanged(position, 2)
        }
    }

    /**
     * isInit separates the first load from a refresh after an edit.
     */
    override fun getPostDetailResult(
        post: SquareItemWrapper.SquareItem?,
        position: Int,
        isInit: Boolean
    ) {
        stopLoading()
        if (isInit) {
            setupInitData(post)
        } else {
            updateVideoInfo(post, position)
        }
    }

    /**
     * A null post still goes on to the list request. getVideoListSuccess then starts the first
     * item, because firstVideoInfo is still null. Preview mode stops after the single item. The
     * guide dialog shows only while the stored flag is still true, and the flag is cleared before
     * the dialog is shown.
     */
    private fun setupInitData(post: SquareItemWrapper.SquareItem?) {
        post?.let {
            firstVideoInfo = it
            videoInfoList.clear()
            videoInfoList.add(it)
            videoAdapter.notifyItemInserted(0)
            viewPager.post {
                playVideo(0)
                if (isDirectShowComments) {
                    readComments(0)
                }
            }
        }
        if (isPreMode) {
            hasMoreData = false
            boundLayout.allowRebound = false
            return
        }
        pageCur = 1
        isLoading = true
        presenter.getVideoList(firstPostId, pageCur, LOAD_MORE_STEP)
        // 首次使用时显示引导
        val isFirst = SpUtils.getDefault().getBoolean("is_first_use_tk_video", true)
        if (isFirst) {
            SpUtils.getDefault().putBoolean("is_first_use_tk_video", false)
            guideDialog.show(supportFragmentManager, "videoGuideDialog")
        }
    }

    /**
     * Refetches the edited post for the current page. The answer returns with isInit false and
     * goes to updateVideoInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostModify(event: PublishModifySuccessEvent) {
        if (event.postId.isEmpty()) return
        val pos = lastSelectedPos
        startLoading()
        presenter.getPostDetail(event.postId, pos, false)
    }

    /**
     * Counts a forward only when the forwarded post is the one currently on screen, then refreshes
     * payload 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostShareSuccess(event: ForwardPostSuccessEvent) {
        val postId = event.squareItem.post_id
        if (postId.isEmpty()) return
        val pos = lastSelectedPos
        if (!(pos >= 0 && pos < videoInfoList.size)) {
            return
        }
        val item = videoInfoList[pos]
        if (item.post_id != postId) return
        item.reprint_num++
        videoAdapter.notifyItemChanged(pos, 4)
    }

    /**
     * Binds the dialog to the item at this position and to this activity before showing it.
     */
    override fun readComments(position: Int) {
        if (!(position >= 0 && position < videoInfoList.size)) {
            return
        }
        val item = videoInfoList[position]
        commentDialog.listener = this
        commentDialog.setSquareItem(item)
        commentDialog.show(supportFragmentManager, "commentsDialog")
    }

    /**
     * Opens the share dialog with the permissions just fetched. A null result hides the block
     * options.
     */
    override fun getUserOperateEntitySuccess(
        result: UserOperateStatusEntity?,
        item: SquareItemWrapper.SquareItem
    ) {
        showShareDialog(item, result)
    }

    /**
     * Edit, delete and complain are hidden in preview mode. Block options default to false when
     * info is null. Share types are mapped to tracking event ids. Unfollow finds the item again
     * through indexOf, because the list may have changed since the dialog opened.
     */
    private fun showShareDialog(item: SquareItemWrapper.SquareItem, info: UserOperateStatusEntity?) {
        val showEdit = !config.isPreMode
        val showDelete = !config.isPreMode
        val showComplain = !config.isPreMode
        shareDialog =
            ShareSquareDialog.ShareSquareBuilder()
                .withData(item)
                .setShowEdit(showEdit)
                .setShowDelete(showDelete)
                .setShowComplain(showComplain)
                .setCanBlackUser(info?.can_black_user ?: false)
                .setHasBlackUser(info?.is_black_user ?: false)
                .build() as ShareSquareDialog
        shareDialog?.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {
            override fun onShare(shareType: String) {
                when (shareType) {
                    "ddjz_circle" -> StatisticsHelper.trackEvent(510)
                    "weixin" -> StatisticsHelper.trackEvent(468)
                    "QQ" -> StatisticsHelper.trackEvent(470)
                    "sina" -> StatisticsHelper.trackEvent(472)
                    "qq_zone" -> StatisticsHelper.trackEvent(471)
                    "weixin_circle" -> StatisticsHelper.trackEvent(469)
                }
            }

            override fun onUnfollow(success: Boolean) {
                super.onUnfollow(success)
                if (!success) return
                item.is_follow_poster = false
                val index = videoInfoList.indexOf(item)
                if (index > -1 && index < videoInfoList.size) {
                    videoAdapter.notifyItemChanged(index, 1)
                }
            }

            override fun onEdit() {
                PublishVideoActivity.publishEditVideo(this@SquareVideoDetailActivity, item)
            }

            override fun onComplain() {
                val complainAndShieldPost = ComplainPost(item.post_id, item.getSUid())
                ComplainCommentOrPostActivity.start(this@SquareVideoDetailActivity, complainAndShieldPost)
            }

            override fun onDelete() {
                deleteSquareItem()
            }

            override fun onShieldUser(bean: ShieldSquareItemWrapper) {
                super.onShieldUser(bean)
            }

            override fun onReport(needRefresh: Boolean) {
                super.onReport(needRefresh)
            }

            override fun onCollect() {
                // 帖子详情弹窗收藏
                collectVideo(lastSelectedPos, true)
            }

        })
        shareDialog?.setOnSquareShareResultListener {
            item.reprint_num++
        }
        shareDialog?.show(supportFragmentManager)
    }

    /**
     * Following is sent straight away. Unfollowing first asks for confirmation, and a second
     * dialog is not opened while one is showing.
     */
    override fun attentionAuthor(snId: String, position: Int, isFollow: Boolean) {
        if (isFollow) {
            StatisticsHelper.trackEvent(465)
            presenter.followUser(snId, true, position)
            return
        }
        if (attentionDialog.dialog?.isShowing == true) {
            return
        }
        attentionDialog.setConfirmListener {
            presenter.followUser(snId, false, position)
        }
        attentionDialog.show(supportFragmentManager, "noFollowDialog")
    }

    /**
     * Only a successful result changes state. It shows a toast, stores the follow flag and
     * refreshes payload 1.
     */
    override fun followUserResult(isFollow: Boolean, isSuccess: Boolean, position: Int) {
        if (!(position >= 0 && position < videoInfoList.size)) return
        val item = videoInfoList[position]
        if (isSuccess) {
            if (isFollow) {
                ToastUtils.show("关注成功!\n同好圈能看到TA\n的所有动态啦~",true)
            } else {
                ToastUtils.show("已取消关注")
            }
            item.is_follow_poster = isFollow
            videoAdapter.notifyItemChanged(position, 1)
        }
    }

    override fun tagClicked(tag: String, position: Int) {
        TopicActivity.routeActivity(this, tag)
    }


    /**
     * 设置点赞结果
     */
    override fun onVoteResult(position: Int, isSuccess: Boolean, message: String?) {
        if (!isSuccess) {
            message?.let { ToastUtils.show(it) }
        } else {
            if (!(position >= 0 && position < videoInfoList.size)) return
            val video = videoInfoList[position]
            EventBusHelper.postEvent(SquareItemHolder(video))
        }
    }

    override fun routeToUserPage(userId: Int, snId: String) {
        StatisticsHelper.trackEvent(464)
        SquareMainPageActivity.start(this, userId, snId)
    }

    /**
     * New items are appended after the current count. Prefetch tasks receive their absolute index.
     * Example: 1 item plus a page of 8 inserts the range 1..8 and queues tasks for indices 1 to 8.
     */
    override fun getVideoListSuccess(list: List<SquareItemWrapper.SquareItem>, isOver: Boolean) {
        pageCur++
        hasMoreData = !isOver
        val count = videoInfoList.size
        videoInfoList.addAll(list)
        videoAdapter.notifyItemRangeInserted(count, list.size)
        list.forEachIndexed { i, item -> prefetchManager.addPrefetchTask(item.getVideoUrl(), count + i) }
        isLoading = false
        // 如果第一条数据为空，则播放第一条数据
        if (firstVideoInfo==null && videoInfoList.size>0) {
            firstVideoInfo = videoInfoList[0]
            firstPostId = firstVideoInfo!!.post_id
            viewPager.post {
                playVideo(0)
            }
        }
        // 设置是否允许回弹
        boundLayout.allowRebound = !hasMoreData
    }

    /**
     * Clears isLoading so a later scroll can retry. pageCur is left unchanged, so the same page is
     * requested again.
     */
    override fun getVideoListFiled(message: String) {
        ToastUtils.show(message)
        isLoading = false
    }

    override fun seekBarTracked(newPosition: Long, isPlaying: Boolean) {
        barrageView.seekTo(newPosition, isPlaying)
    }

    /**
     * Calling it again while the dialog is showing has no effect.
     */
    private fun startLoading() {
        if (loadingDialog.isShowing) {
            return
        }
        loadingDialog.show()
    }

    private fun stopLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Supplies the presenter that the MVP base activity uses for presenter calls.
     */
    override fun getPresenterImpl(): SquareVideoDetailPresenter {
        return SquareVideoDetailPresenter()
    }

    override fun getViewImpl(): SquareVideoDetailActivity {
        return this
    }

    override fun notifyNetChanged(): Boolean {
        return true
    }
}
