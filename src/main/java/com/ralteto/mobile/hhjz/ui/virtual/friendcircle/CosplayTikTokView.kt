/*
 * Overlay control for a dueeeke VideoView that draws one feed item's text, like and comment
 * buttons, and two progress bars over the playing video. The player drives it through
 * IControlComponent: attach must run first, because onPlayStateChanged, setProgress and seek-bar
 * touches all use controlWrapper. onPlayStateChanged shows a delayed loading bar and resets
 * progress. setProgress and the seek-bar callbacks keep both bars in step and turn a drag into a
 * seek. convert binds a CosPlayCircle and position, and clicks are reported through
 * ITikTokLogicListener. Content-panel visibility lives in the companion, so every instance shares
 * it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.EllipsizeTextView
import com.ralteto.mobile.hhjz.widget.FixScrollConflictNestedScrollView

/**
 * Also listens to both seek bars itself, so a drag on either one goes through onStartTrackingTouch
 * and onStopTrackingTouch.
 */
class CosplayTikTokView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), IControlComponent,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned only in attach; onPlayStateChanged(STATE_PLAYING), setProgress and the
     * tracking-touch callbacks throw if they run before attach.
     */
    private lateinit var controlWrapper: ControlWrapper

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while set, setProgress returns
     * early so the player's ticks don't move the thumb under the user's finger.
     */
    private var isDragging = false

    /**
     * Replaced by each startLoading call and cancelled by stopLoading; the cancel resets the
     * loading bar's width.
     */
    private var loadingAnim: ValueAnimator ?= null

    /**
     * Main-looper handler used to hold the loading indicator back; onPlayStateChanged removes any
     * pending task on every state change.
     */
    private val innerHandler = Handler(Looper.getMainLooper())

    private val loadingDelayTask = Runnable {
        startLoading()
    }

    companion object {
        @JvmStatic
        var initConfig: CosplayVideoDetailActivity.UIConfig ?= null

        /**
         * Shared by every instance, so a panel state set on one page is applied when another page
         * calls convert or gets onPlayerStateChanged.
         */
        private var isContentInfoVisible = true
    }

    /**
     * Attaches the layout to this view, so the findViewById calls below and in every other method
     * find the inflated children.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_tiktok_cosplay_video, this, true)
        initListener()
    }

    /**
     * Cancelling fires the animator's onAnimationCancel, which shrinks loadingView back to its 1dp
     * start width before it is hidden.
     */
    private fun stopLoading() {
        findViewById<SeekBar>(R.id.seekBar)!!.visibility = VISIBLE
        loadingAnim?.cancel()
        findViewById<View>(R.id.loadingView)!!.visibility = GONE
    }

    /**
     * Wires seek bars, play button, expand checkbox, vote and comment views; called once from
     * init, right after inflation.
     */
    private fun initListener() {
        findViewById<SeekBar>(R.id.seekBar)!!.setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.seekBarBottom)!!.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.playButton)!!.run {
            ViewClickUtils.click(this) {
                listener?.resumePlay()
            }
        }

        // Checking expands the detail text and unchecking collapses it; onVisibilityChanged also
        // unchecks it programmatically.
        findViewById<CheckBox>(R.id.expendButton)!!.setOnCheckedChangeListener { _, isChecked ->
            showHideDetail(isChecked)
        }

        findViewById<TextView>(R.id.voteView)!!.run {
            ViewClickUtils.click(this, 2000) {
                // With no bound entity, the click does nothing.
                val model = entity ?: return@click
                if (false == checkEnableInterActive()) {
                    return@click
                }

                // Updates the count before the listener hears of it. If already liked, 1 becomes
                // 0, and 0 would go to -1 but is clamped to 0. If not liked, 7 becomes 8.
                val isLiked: Boolean = model.isLike
                var likeNum: Int = model.likeNum

                if (isLiked) {
                    likeNum--
                    likeNum = likeNum.coerceAtLeast(0)
                } else {
                    likeNum++
                }
                model.likeNum = likeNum
                model.isLike = isLiked.not()
                setupVoteInfo()
                // Reports the new like status, not the old one, together with the position given
                // to convert.
                this@CosplayTikTokView.listener?.loveVideo(model.dynamicId, position, model.isLike)
            }
        }

        findViewById<TextView>(R.id.commentView)!!.run {
            ViewClickUtils.click(this) {
                if (false == checkEnableInterActive()) {
                    return@click
                }
                // Passes the adapter position stored by convert, or -1 if convert has not run.
                listener?.readComments(position)
            }
        }
    }

    /**
     * The content panel and the thin bottom seek bar are kept mutually exclusive: one is VISIBLE
     * and the other is GONE.
     */
    private fun setupContentInfoVisible(visible: Boolean) {
        if (visible) {
            findViewById<ConstraintLayout>(R.id.contentLayout)!!.visibility = VISIBLE
            findViewById<SeekBar>(R.id.seekBarBottom)!!.visibility = GONE
        } else {
            findViewById<ConstraintLayout>(R.id.contentLayout)!!.visibility = GONE
            findViewById<SeekBar>(R.id.seekBarBottom)!!.visibility = VISIBLE
        }
    }

    /**
     * Returns without touching the view when no entity is bound; otherwise sets the comment view's
     * text to empty.
     */
    private fun setupCommentInfo() {
        val model: CosPlayCircle = entity ?: return
        findViewById<TextView>(R.id.commentView)!!.text = ""
    }

    /**
     * Needs a bound entity: entity!! below throws if this runs before convert, for example through
     * convertPart(5).
     */
    private fun setupVoteInfo() {
        val image: Drawable? = if (entity?.isLike == true) {
            ContextCompat.getDrawable(context, R.drawable.ic_vote_selected)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_vote_normal)
        }
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to the
        // intrinsic size first or the icon would not show.
        image!!.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
        findViewById<TextView>(R.id.voteView)!!.setCompoundDrawables(image, null, null, null)
        findViewById<TextView>(R.id.voteView)!!.text = CountFormatter.formatCountOrDefault(entity!!.likeNum, "")

    }

    /**
     * Built lazily once and reused: the panel slides up from 5% of its own height below its place
     * while fading in, over 200 ms.
     */
    private val showDetailAnim: AnimationSet by lazy {
        val translateAnim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.05f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f
        )
        val alphaAnim = AlphaAnimation(0f, 1f)
        AnimationSet(true).apply {
            addAnimation(translateAnim)
            addAnimation(alphaAnim)
            duration = 200
            interpolator = AccelerateInterpolator()
        }
    }

    /**
     * Mirror of showDetailAnim: slides down by 5% of its own height while fading out, over 200 ms.
     */
    private val hideDetailAnim: AnimationSet by lazy {
        val translateAnim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.05f
        )
        val alphaAnim = AlphaAnimation(1f, 0f)
        AnimationSet(true).apply {
            addAnimation(translateAnim)
            addAnimation(alphaAnim)
            duration = 200
            interpolator = AccelerateInterpolator()
        }
    }

    /**
     * Swaps the one-line summary for the scrollable full text and dims the view behind it;
     * collapsing waits for the fade-out before swapping back.
     */
    private fun showHideDetail(checked: Boolean) {
        if (checked) {
            findViewById<CheckBox>(R.id.expendButton)!!.text = "收起"
            findViewById<EllipsizeTextView>(R.id.summaryTextView)!!.visibility = GONE
            findViewById<FixScrollConflictNestedScrollView>(R.id.detailLayout)!!.visibility = VISIBLE
            // Posted so the measured heights come from a layout pass after detailLayout became
            // visible. Example: root 1000px and 80dp = 240px at 3x density give a 760px cap, so a
            // 900px detail is set to 760px; shorter content keeps its layout params.
            findViewById<FixScrollConflictNestedScrollView>(R.id.detailLayout)!!.post {
                val detailHeight = findViewById<FixScrollConflictNestedScrollView>(R.id.detailLayout)!!.measuredHeight
                val screenHeight = findViewById<ConstraintLayout>(R.id.detailRootLayout)!!.measuredHeight
                val offset = DensityUtil.dpToPxApp(80f)
                val maxVisibleHeight = screenHeight - offset
                if (detailHeight >= maxVisibleHeight) {
                    findViewById<FixScrollConflictNestedScrollView>(R.id.detailLayout)!!.layoutParams.apply {
                        height = maxVisibleHeight //限制高度，否则最大只会显示children高度的滚动范围
                        findViewById<FixScrollConflictNestedScrollView>(R.id.detailLayout)!!.layoutParams =
                            this
                    }
                }
            }
            findViewById<ConstraintLayout>(R.id.detailRootLayout)!!.startAnimation(showDetailAnim)
            // ARGB colour string: a mostly opaque black scrim behind the expanded text.
            setBackgroundColor(Color.parseColor("#b2000000"))
        } else {
            findViewById<CheckBox>(R.id.expendButton)!!.text = "展开"
            // Sets a new listener on the shared hideDetailAnim each time. The summary, detail and
            // background are restored only in onAnimationEnd, so the fade-out stays visible.
            hideDetailAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<EllipsizeTextView>(R.id.summaryTextView)!!.visibility = VISIBLE
                    findViewById<FixScrollConflictNestedScrollView>(R.id.detailLayout)!!.visibility = GONE
                    setBackgroundColor(Color.parseColor("#00000000"))
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            findViewById<ConstraintLayout>(R.id.detailRootLayout)!!.startAnimation(hideDetailAnim)
        }
    }

    /**
     * Every call site uses ?., so with no listener the clicks only change local state and the UI.
     */
    private var listener: ITikTokLogicListener ?= null

    interface ITikTokLogicListener {
        fun loveVideo(postId: String, position: Int, status: Boolean)
        fun seekBarTracked(newPosition: Long, isPlaying: Boolean)
        fun readComments(position: Int)
        fun shareVideo(position: Int)
        fun resumePlay()
    }

    /**
     * -1 until convert supplies the adapter position.
     */
    private var position = -1
    private var entity : CosPlayCircle ?= null

    /**
     * onVisibilityChanged does nothing while this is false.
     */
    private var isListenVisibleStatus: Boolean = false

    /**
     * Hides the main seek bar and grows loadingView's width from 1dp to the cached screen width
     * every 500 ms, restarting without end until stopLoading cancels it.
     */
    private fun startLoading() {
        findViewById<SeekBar>(R.id.seekBar)!!.visibility = INVISIBLE
        findViewById<View>(R.id.loadingView)!!.visibility = VISIBLE
        val end  = ScreenUtil.getCachedScreenWidth()
        val start = DensityUtil.dpToPxApp(1f)
        val layoutLp = findViewById<View>(R.id.loadingView)!!.layoutParams
        loadingAnim = ValueAnimator.ofFloat(start.toFloat(), end.toFloat())

        loadingAnim?.apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 500
            interpolator = LinearInterpolator()
            // Writes the same LayoutParams object back each frame so the view requests a new
            // layout with the changed width.
            addUpdateListener { it ->
                layoutLp.width = (it.animatedValue as Float).toInt()
                findViewById<View>(R.id.loadingView)!!.layoutParams = layoutLp
            }
            addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    layoutLp.width = start
                    findViewById<View>(R.id.loadingView)!!.layoutParams = layoutLp
                }

            })
            this.start()
        }
    }

    /**
     * Stores the player's wrapper; the other callbacks need this step first.
     */
    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): CosplayTikTokView {
        return this
    }

    /**
     * When hidden, unchecks the expand button, which collapses the detail only if it was checked.
     * The bottom seek bar reappears only when the given animation ends; with a null animation it
     * is left as it was.
     */
    override fun onVisibilityChanged(isVisible: Boolean, animation: Animation?) {
        if (!isListenVisibleStatus) {
            return
        }

        if (isVisible) {
            findViewById<ConstraintLayout>(R.id.contentLayout)!!.visibility = VISIBLE
            findViewById<SeekBar>(R.id.seekBarBottom)!!.visibility = GONE
            animation?.run {
                findViewById<ConstraintLayout>(R.id.contentLayout)!!.startAnimation(this)
            }
        } else {
            findViewById<CheckBox>(R.id.expendButton)!!.isChecked = false
            findViewById<ConstraintLayout>(R.id.contentLayout)!!.visibility = GONE
            animation?.run {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        findViewById<SeekBar>(R.id.seekBarBottom)!!.visibility = VISIBLE
                    }
                })
                findViewById<ConstraintLayout>(R.id.contentLayout)!!.startAnimation(this)
            }
        }
        // Saved in the shared companion flag so other instances pick it up.
        isContentInfoVisible = isVisible
    }

    /**
     * Binds one item. The comment button is hidden for the user's own items or for that kind, and
     * both the summary and the full text get the same content. The expand button is decided after
     * layout.
     */
    fun convert(entity: CosPlayCircle, position: Int) {
        this.position = position
        this.entity = entity
        if (entity.isMine) {
            findViewById<TextView>(R.id.commentView)!!.visibility = GONE
        } else {
            findViewById<TextView>(R.id.commentView)!!.visibility = VISIBLE
        }

        if (entity.kind == "cosplay_dynamic_type"){
            findViewById<TextView>(R.id.commentView)!!.visibility = GONE
        }

        if (entity.content.isEmpty()) {
            findViewById<RelativeLayout>(R.id.summaryLayout)!!.visibility = GONE
        } else {

            findViewById<RelativeLayout>(R.id.summaryLayout)!!.visibility = VISIBLE

            AtStarHelper().addHtmlTextStyle(
                context, "", findViewById<EllipsizeTextView>(R.id.summaryTextView), entity.content
            )
            AtStarHelper().addHtmlTextStyle(
                context, "", findViewById<TextView>(R.id.detailTextView), entity.content
            )

            findViewById<EllipsizeTextView>(R.id.summaryTextView)!!.post {
                val lineCount: Int = findViewById<EllipsizeTextView>(R.id.summaryTextView)!!.lineCount
                // Before the first layout, layout is null, so the expand button keeps its previous
                // visibility.
                val layout: Layout = findViewById<EllipsizeTextView>(R.id.summaryTextView)!!.layout ?: return@post
                val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                Log.d("TikTokView", "lineCount:$lineCount,ellipsisCount:$ellipsisCount")
                if (ellipsisCount > 0) {
                    findViewById<CheckBox>(R.id.expendButton)!!.visibility = VISIBLE
                } else {
                    findViewById<CheckBox>(R.id.expendButton)!!.visibility = GONE
                }
            }
        }

        setupVoteInfo()
        setupCommentInfo()
        // Applies the shared panel state so a recycled view matches what the user last chose.
        setupContentInfoVisible(isContentInfoVisible)
    }

    // 3: comment info changed, 5: like info changed
    fun convertPart(payload: Int) {
        // Payload 3 refreshes the comment text and 5 the vote icon and count; any other value is
        // ignored.
        when (payload) {
            3 -> {
                setupCommentInfo()
            }
            5 -> {
                setupVoteInfo()
            }
        }
    }

    /**
     * Each state change cancels a pending loader. Buffering shows it only after 1000 ms, and any
     * other state hides it at once. Example: buffering then playing 400 ms later never shows the
     * loader.
     */
    override fun onPlayStateChanged(playState: Int) {
        innerHandler.removeCallbacks(loadingDelayTask)
        if (playState == VideoView.STATE_BUFFERING) {
            innerHandler.postDelayed(loadingDelayTask, 1000)
        } else {
            stopLoading()
        }

        when (playState) {
            // Idle and completed both reset primary and buffered progress on both bars to 0.
            VideoView.STATE_IDLE -> {
                findViewById<SeekBar>(R.id.seekBar)!!.progress = 0
                findViewById<SeekBar>(R.id.seekBar)!!.secondaryProgress = 0
                findViewById<SeekBar>(R.id.seekBarBottom)!!.progress = 0
                findViewById<SeekBar>(R.id.seekBarBottom)!!.secondaryProgress = 0
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                findViewById<SeekBar>(R.id.seekBar)!!.progress = 0
                findViewById<SeekBar>(R.id.seekBar)!!.secondaryProgress = 0
                findViewById<SeekBar>(R.id.seekBarBottom)!!.progress = 0
                findViewById<SeekBar>(R.id.seekBarBottom)!!.secondaryProgress = 0
            }
            VideoView.STATE_PAUSED -> {
                findViewById<ImageView>(R.id.playButton)!!.visibility = VISIBLE
            }
            VideoView.STATE_PLAYING -> {
                findViewById<ImageView>(R.id.playButton)!!.visibility = GONE
                // Restarts the wrapper's progress updates, which call setProgress.
                controlWrapper.startProgress()
            }
        }
    }

    /**
     * Any player-state change reapplies the shared panel state.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        setupContentInfoVisible(isContentInfoVisible)
    }

    /**
     * Maps player milliseconds onto both bars and disables them when duration is 0 or less.
     */
    override fun setProgress(duration: Int, position: Int) {
        if (isDragging) {
            return
        }
        if (duration > 0) {
            findViewById<SeekBar>(R.id.seekBar)!!.isEnabled = true
            findViewById<SeekBar>(R.id.seekBarBottom)!!.isEnabled = true
            // The 1.0 factor makes it floating-point: position 30000 of 120000 with max 1000 gives
            // 250 rather than 0 from integer division.
            val pos: Int = (1.0 * position / duration * findViewById<SeekBar>(R.id.seekBar)!!.max).toInt()
            findViewById<SeekBar>(R.id.seekBar)!!.progress = pos
            findViewById<SeekBar>(R.id.seekBarBottom)!!.progress = pos
        } else {
            findViewById<SeekBar>(R.id.seekBar)!!.isEnabled = false
            findViewById<SeekBar>(R.id.seekBarBottom)!!.isEnabled = false
        }
        val percent = controlWrapper.bufferedPercentage
        // At 95% or more both bars show full secondary progress at the top bar's max; otherwise
        // percent × 10, e.g. 40 → 400.
        if (percent >= 95) {
            findViewById<SeekBar>(R.id.seekBar)!!.secondaryProgress = findViewById<SeekBar>(R.id.seekBar)!!.max
            findViewById<SeekBar>(R.id.seekBarBottom)!!.secondaryProgress = findViewById<SeekBar>(R.id.seekBar)!!.max
        } else {
            findViewById<SeekBar>(R.id.seekBar)!!.secondaryProgress = percent * 10
            findViewById<SeekBar>(R.id.seekBarBottom)!!.secondaryProgress = percent * 10
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    /**
     * Pauses the wrapper's progress ticks and blocks setProgress so the drag isn't overwritten.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isDragging = true
        controlWrapper.stopProgress()
    }

    /**
     * Converts the thumb to milliseconds, e.g. 120000 × 250 / 1000 = 30000. It seeks before
     * clearing isDragging and restarting progress, so the next tick already reports the new
     * position.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val duration = controlWrapper.duration
        val newPosition = duration * seekBar.progress / seekBar.max
        controlWrapper.seekTo(newPosition)
        listener?.seekBarTracked(newPosition, controlWrapper.isPlaying)
        isDragging = false
        controlWrapper.startProgress()
    }

    /**
     * Vote and comment clicks continue only when this returns true.
     */
    private fun checkEnableInterActive(): Boolean {
        return true
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    fun setupListener(listener: ITikTokLogicListener?) {
        this.listener = listener
    }
}
