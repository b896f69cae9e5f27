/*
 * bind() stores the post and its position and fills every view from that post. After that, the
 * click handlers read the stored post and report to the listener with the position; only the like
 * path changes the post itself. While its page plays, the VideoView drives this overlay through
 * the IControlComponent callbacks. Play-state changes switch the play button and the delayed
 * buffering bar, setProgress moves both seek bars, and visibility changes swap the content block
 * for the thin bottom bar. A drag on either bar pauses those updates until release, when the
 * player seeks. The text visibility flag and the UI config live in the companion, and the barrage
 * switch is kept in preferences, so all three are shared by every page.
 */
package com.ralteto.mobile.hhjz.ui.video.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.video.widget.BarrageSwitchButton
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils

/**
 * The overlay of one page of the short-video pager (SquareVideoDetailActivity): author, follow,
 * text and tags, like / comment / collect / share counts, the barrage switch and input, the play
 * button, two progress bars and a buffering bar. It is a control component of the shared
 * VideoView while its page plays.
 *
 * bind() must run before the count and click paths, which read the bound item. Clicks go to the
 * [ITikTokLogicListener]; in preview mode ([setUiConfig] with isPreMode) the interactive ones are
 * ignored.
 */
class TikTokView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), IControlComponent,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Each position argument is the one last given to bind, or -1 if bind has not run yet.
     */
    interface ITikTokLogicListener {
        /** status: the like state after the tap (true = now liked). */
        fun loveVideo(postId: String, position: Int, status: Boolean)

        fun collectVideo(position: Int, status: Boolean)
        fun readComments(position: Int)
        fun shareVideo(position: Int)

        /** isFollow: true to follow, false to unfollow. */
        fun attentionAuthor(snId: String, position: Int, isFollow: Boolean)
        fun routeToUserPage(userId: Int, snId: String)
        fun tagClicked(tag: String, position: Int)
        fun prepareSendBarrage(postId: String, position: Int)
        fun showHideBarrage(isOpen: Boolean)
        fun seekBarTracked(newPosition: Long, isPlaying: Boolean)
        fun resumePlay()
    }

    companion object {
        private const val KEY_BARRAGE_VISIBLE = "tk_video_barrage_visible"

        /**
         * Shared by every page: hiding the texts on one page hides them on the next. The video
         * controller reads it through [isShowing] to keep its own showing flag in step.
         */
        private var contentInfoVisible = true

        /**
         * Static, so one config applies to every page; while it is null, preview mode counts as
         * off.
         */
        private var uiConfig: SquareVideoDetailActivity.UIConfig? = null

        @JvmStatic
        fun isShowing(): Boolean = contentInfoVisible

        /** The barrage switch, kept across launches (on by default). */
        @JvmStatic
        fun isBarrageVisible(): Boolean =
            SpUtils.getDefault().getBoolean(KEY_BARRAGE_VISIBLE, true)

        /**
         * Saved from the switch listener, so a change on one page reaches every page bound
         * afterwards through isBarrageVisible.
         */
        private fun saveBarrageVisible(visible: Boolean) {
            SpUtils.getDefault().putBoolean(KEY_BARRAGE_VISIBLE, visible)
        }

        /** Set by the activity before its pages are bound. */
        @JvmStatic
        fun setUiConfig(config: SquareVideoDetailActivity.UIConfig?) {
            uiConfig = config
        }
    }

    /**
     * While this is null, a like tap still updates the post and the icon locally, but no call goes
     * out.
     */
    var listener: ITikTokLogicListener? = null

    /**
     * Set in attach; while it is null, a released drag only clears the drag flag and the buffered
     * part shows 0.
     */
    private var controlWrapper: ControlWrapper? = null
    /**
     * Set from onStartTrackingTouch until onStopTrackingTouch finishes its seek.
     */
    private var isDragging = false
    private var loadingAnim: ValueAnimator? = null
    private val innerHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one Runnable instance so that removeCallbacks can cancel the delayed start of the
     * loading bar.
     */
    private val loadingDelayTask = Runnable { startLoading() }

    /**
     * Stays -1 and null until bind; the setup methods and the click paths that read the post
     * return early while the post is null.
     */
    private var position = -1
    private var item: SquareItemWrapper.SquareItem? = null

    private val avatarView: ImageView
    private val nameView: TextView
    private val attentionButton: TextView
    private val summaryTextView: TextView
    private val tagView: TextView
    private val voteView: TextView
    private val commentView: TextView
    private val collectView: TextView
    private val shareView: TextView
    private val barrageSwitch: BarrageSwitchButton
    private val sendBarrageView: TextView
    private val playButton: ImageView
    private val contentLayout: View
    private val seekBar: SeekBar
    private val seekBarBottom: SeekBar
    private val loadingView: View

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this frame and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_video, this, true)
        avatarView = findViewById(R.id.avatarView)
        nameView = findViewById(R.id.nameView)
        attentionButton = findViewById(R.id.attentionButton)
        summaryTextView = findViewById(R.id.summaryTextView)
        tagView = findViewById(R.id.tagView)
        voteView = findViewById(R.id.voteView)
        commentView = findViewById(R.id.commentView)
        collectView = findViewById(R.id.collectView)
        shareView = findViewById(R.id.shareView)
        barrageSwitch = findViewById(R.id.barrageSwitch)
        sendBarrageView = findViewById(R.id.sendBarrageView)
        playButton = findViewById(R.id.playButton)
        contentLayout = findViewById(R.id.contentLayout)
        seekBar = findViewById(R.id.seekBar)
        seekBarBottom = findViewById(R.id.seekBarBottom)
        loadingView = findViewById(R.id.loadingView)
        initListener()
    }

    private fun isPreMode(): Boolean = uiConfig?.isPreMode == true

    private fun initListener() {
        // Both bars share this listener; onStopTrackingTouch reads the bar it is handed, so
        // dragging either one seeks.
        seekBar.setOnSeekBarChangeListener(this)
        seekBarBottom.setOnSeekBarChangeListener(this)
        // The play button needs no bound post; it only asks the listener to resume.
        ViewClickUtils.click(playButton) { listener?.resumePlay() }
        ViewClickUtils.click(avatarView) { routeToUser() }
        ViewClickUtils.click(nameView) { routeToUser() }
        ViewClickUtils.click(attentionButton) {
            val model = item ?: return@click
            if (isPreMode()) return@click
            // Sends the opposite of the current state, so true asks to follow an author who is not
            // yet followed. The post is not changed here, so the button keeps its state until
            // setupFollowInfo runs again through bind or bindPart(1).
            listener?.attentionAuthor(model.getSUid(), position, !model.is_follow_poster)
        }
        ViewClickUtils.click(tagView) {
            // Only the first tag is sent; a null or empty tag list makes no call.
            val tag = item?.getTags()?.firstOrNull() ?: return@click
            listener?.tagClicked(tag, position)
        }
        // Throttled so fast repeated taps do not send conflicting like requests.
        ViewClickUtils.click(voteView, 2000) {
            val model = item ?: return@click
            if (isPreMode()) return@click
            // The item and the icon change before the listener is told; the count never drops
            // below 0.
            val liked = model.zan
            // Example: a liked post with 5 likes becomes unliked with 4, and an unliked post with
            // 5 likes becomes liked with 6.
            model.zan_num = if (liked) (model.zan_num - 1).coerceAtLeast(0) else model.zan_num + 1
            model.zan = !liked
            setupVoteInfo()
            listener?.loveVideo(model.post_id, position, model.zan)
        }
        ViewClickUtils.click(commentView) {
            if (item == null || isPreMode()) return@click
            listener?.readComments(position)
        }
        ViewClickUtils.click(collectView) {
            val model = item ?: return@click
            if (isPreMode()) return@click
            // Sends the wanted state, but the post is not changed here, so the icon and count
            // change only when setupCollectInfo runs again.
            listener?.collectVideo(position, !model.is_favorite)
        }
        ViewClickUtils.click(shareView) {
            if (item == null || isPreMode()) return@click
            listener?.shareVideo(position)
        }
        ViewClickUtils.click(sendBarrageView) {
            val model = item ?: return@click
            if (isPreMode()) return@click
            listener?.prepareSendBarrage(model.post_id, position)
        }
        // The state is saved before the listener hears of it, so pages bound later read the new
        // value in bind.
        barrageSwitch.listener = object : BarrageSwitchButton.OnCheckedChangedListener {
            override fun onCheckedChanged(view: View, check: Boolean) {
                saveBarrageVisible(check)
                sendBarrageView.visibility = if (check) VISIBLE else GONE
                listener?.showHideBarrage(check)
            }
        }
    }

    private fun routeToUser() {
        val model = item ?: return
        listener?.routeToUserPage(model.getUserId(), model.getSUid())
    }

    /** Binds the page's post; position is passed back with every listener call. */
    fun bind(entity: SquareItemWrapper.SquareItem, position: Int) {
        this.position = position
        this.item = entity
        ImageLoaderManager.withContext(context).loadUrl(entity.getAvatar()).circleCrop()
            .setPlaceholderResId(R.drawable.goods_default).into(avatarView)
        nameView.text = entity.getNick()
        val text = entity.getText()
        summaryTextView.text = text
        // Null or empty text hides the summary line rather than leaving an empty row.
        summaryTextView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        val tag = entity.getTags()?.firstOrNull()
        // The first tag is shown with a leading #, e.g. "abc" shows as "#abc"; a missing or empty
        // tag leaves the view empty and hidden.
        tagView.text = if (tag.isNullOrEmpty()) "" else "#$tag"
        tagView.visibility = if (tag.isNullOrEmpty()) GONE else VISIBLE
        // The preference is read on every bind, so a page bound after the switch changed on
        // another page shows the same state.
        val visible = isBarrageVisible()
        if (barrageSwitch.isChecked != visible) barrageSwitch.isChecked = visible
        // The send entry shows only when the switch is on and preview mode is off.
        sendBarrageView.visibility = if (visible && !isPreMode()) VISIBLE else GONE
        setupFollowInfo()
        setupVoteInfo()
        setupCollectInfo()
        setupCommentInfo()
        setupShareInfo()
        // Applies the shared flag, so a page bound after the texts were hidden on another page
        // opens hidden too.
        setupContentInfoVisible(contentInfoVisible)
    }

    /**
     * Partial rebind after a change of the item: 1 follow, 2 collect, 3 comments, 4 forwards,
     * 5 likes. Other payloads are ignored.
     */
    fun bindPart(payload: Int) {
        // Each branch rereads the post object given to bind, so the change must already be in that
        // object before this call.
        when (payload) {
            1 -> setupFollowInfo()
            2 -> setupCollectInfo()
            3 -> setupCommentInfo()
            4 -> setupShareInfo()
            5 -> setupVoteInfo()
        }
    }

    /** Back to the state of a page that is not playing: play button hidden, bars at 0. */
    fun resetView() {
        // The pending task is removed first, or it could start the loading bar on a page that no
        // longer plays.
        innerHandler.removeCallbacks(loadingDelayTask)
        stopLoading()
        playButton.visibility = GONE
        resetProgress()
    }

    private fun setupFollowInfo() {
        val model = item ?: return
        // Own posts have nobody to follow; a followed author shows no button either.
        attentionButton.visibility =
            if (model.isMine() || model.is_follow_poster || isPreMode()) GONE else VISIBLE
    }

    private fun setupVoteInfo() {
        val model = item ?: return
        setTopIcon(voteView, if (model.zan) R.drawable.ic_vote_selected else R.drawable.ic_vote_normal)
        voteView.text = CountFormatter.formatCountOrDefault(model.zan_num, "点赞")
    }

    private fun setupCollectInfo() {
        val model = item ?: return
        setTopIcon(
            collectView,
            if (model.is_favorite) R.drawable.icon_post_collected else R.drawable.icon_post_uncollected
        )
        collectView.text = CountFormatter.formatCountOrDefault(model.favorite_num, "收藏")
    }

    private fun setupCommentInfo() {
        val model = item ?: return
        commentView.text = CountFormatter.formatCountOrDefault(model.reply_num, "评论")
    }

    private fun setupShareInfo() {
        val model = item ?: return
        shareView.text = CountFormatter.formatCountOrDefault(model.reprint_num, "分享")
    }

    private fun setTopIcon(view: TextView, resId: Int) {
        val image: Drawable = ContextCompat.getDrawable(context, resId) ?: return
        // setCompoundDrawables uses the drawable's bounds, so they are set to its size first.
        image.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
        view.setCompoundDrawables(null, image, null, null)
    }

    private fun setupContentInfoVisible(visible: Boolean) {
        contentLayout.visibility = if (visible) VISIBLE else GONE
        // The content block and the thin bottom bar swap places, so exactly one of them is
        // visible.
        seekBarBottom.visibility = if (visible) GONE else VISIBLE
    }

    private fun resetProgress() {
        seekBar.progress = 0
        seekBar.secondaryProgress = 0
        seekBarBottom.progress = 0
        seekBarBottom.secondaryProgress = 0
    }

    private fun startLoading() {
        // INVISIBLE keeps the seek bar's space in the layout while the loading bar takes its
        // place.
        seekBar.visibility = INVISIBLE
        loadingView.visibility = VISIBLE
        // The bar grows from 1 dp to the screen width every 500 ms until cancelled.
        val end = ScreenUtil.getCachedScreenWidth()
        val start = DensityUtil.dpToPxApp(1f)
        val lp = loadingView.layoutParams
        // Cancelling a running animator fires its cancel listener, which puts the width back to 1
        // dp, so repeated calls never leave two animators running.
        loadingAnim?.cancel()
        loadingAnim = ValueAnimator.ofFloat(start.toFloat(), end.toFloat()).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 500
            interpolator = LinearInterpolator()
            addUpdateListener {
                // The width is written in px through the same params object, e.g. with a 3 px
                // start on a 1080 px screen, 250 ms into a cycle gives 541 px.
                lp.width = (it.animatedValue as Float).toInt()
                loadingView.layoutParams = lp
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    lp.width = start
                    loadingView.layoutParams = lp
                }
            })
            start()
        }
    }

    private fun stopLoading() {
        // Also runs for every non-buffering play state, so the seek bar comes back even if loading
        // never started.
        seekBar.visibility = VISIBLE
        loadingAnim?.cancel()
        loadingAnim = null
        loadingView.visibility = GONE
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // The animation runs only when the content is shown; hiding takes effect at once.
        setupContentInfoVisible(isVisible)
        if (isVisible) anim?.let { contentLayout.startAnimation(it) }
        // Written to the companion, so the next bind and every player-state change apply it again.
        contentInfoVisible = isVisible
    }

    override fun onPlayStateChanged(playState: Int) {
        // The buffering bar shows only when buffering lasts a second.
        innerHandler.removeCallbacks(loadingDelayTask)
        if (playState == VideoView.STATE_BUFFERING) {
            // Example: a two-second stall shows the bar after 1000 ms, while a half-second stall
            // moves to another state first, which removes the task, so no bar appears.
            innerHandler.postDelayed(loadingDelayTask, 1000)
        } else {
            stopLoading()
        }
        when (playState) {
            // Idle and completed clear both bars; the other states keep their progress.
            VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> resetProgress()
            VideoView.STATE_PAUSED -> playButton.visibility = VISIBLE
            VideoView.STATE_PLAYING -> {
                playButton.visibility = GONE
                // Asks the controller to resume its progress updates each time playback starts.
                controlWrapper?.startProgress()
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // Whatever the player state is, the layout is set back to the shared visibility flag.
        setupContentInfoVisible(contentInfoVisible)
    }

    override fun setProgress(duration: Int, position: Int) {
        // Skipped during a drag so that player updates do not pull the thumb away from the finger.
        if (isDragging) return
        if (duration > 0) {
            seekBar.isEnabled = true
            seekBarBottom.isEnabled = true
            // e.g. 30000 of 60000 with max 1000 gives 500.
            val pos = (1.0 * position / duration * seekBar.max).toInt()
            seekBar.progress = pos
            seekBarBottom.progress = pos
        } else {
            // A zero or negative duration disables both bars, and their progress stays where it
            // was.
            seekBar.isEnabled = false
            seekBarBottom.isEnabled = false
        }
        val percent = controlWrapper?.bufferedPercentage ?: 0
        // percent * 10 maps a percentage onto a bar max of 1000, e.g. 40% buffered gives 400; from
        // 95% on, the buffered part fills the bar to its max.
        val secondary = if (percent >= 95) seekBar.max else percent * 10
        seekBar.secondaryProgress = secondary
        seekBarBottom.secondaryProgress = secondary
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isDragging = true
        // Controller updates stop while the finger is down.
        controlWrapper?.stopProgress()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val wrapper = controlWrapper
        if (wrapper == null) {
            // Without a controller, no seek happens, but the flag is still cleared so that later
            // progress updates apply.
            isDragging = false
            return
        }
        // Multiplied before dividing so the Long math keeps precision.
        val newPosition = wrapper.duration * seekBar.progress / seekBar.max
        wrapper.seekTo(newPosition)
        listener?.seekBarTracked(newPosition, wrapper.isPlaying)
        // Cleared before startProgress, so the first update after the seek moves the bars.
        isDragging = false
        wrapper.startProgress()
    }
}
