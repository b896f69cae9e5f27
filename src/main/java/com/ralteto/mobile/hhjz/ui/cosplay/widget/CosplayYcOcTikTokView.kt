/*
 * Overlays playback controls and post details on a video player that is driven through
 * ControlWrapper. The player pushes play states, progress and visibility changes into the
 * IControlComponent callbacks. The view mirrors them on two seek bars (a full one inside the
 * content layout, and a thin bottom one shown while that layout is hidden), on a delayed loading
 * bar and on the play button. bindEntity fills in a CosPlayYcOcCircle's text, like count and
 * comment entry, and taps and seek drags go back through the ITikTokLogicListener given to
 * setupListener. attach must run before any progress or seek callback, and child views are looked
 * up once and kept in viewCache.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayYcOcVideoDetailActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.EllipsizeTextView
import com.ralteto.mobile.hhjz.widget.FixScrollConflictNestedScrollView

/**
 * desction:视频播放相关控制ui.
 */
class CosplayYcOcTikTokView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr), IControlComponent, SeekBar.OnSeekBarChangeListener {
    /**
     * Maps layout ids to child views. findCachedView fills it on the first lookup of each id, and
     * only clearCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * 视频交互事件的监听
     */
    interface ITikTokLogicListener {
        // Called once a drag ends. It passes the sought position, in the same units as
        // controlWrapper.duration, and whether the player was playing right after the seek.
        fun seekBarTracked(newPosition: Long, resumePlayAfterTracked: Boolean)
        fun resumePlay() //用于先暂停，再从playButton触发的恢复播放
        fun loveVideo(postId: String, position: Int, loveStatus: Boolean)
        fun readComments(position: Int)
        fun shareVideo(position: Int)
    }

    /**
     * Set by attach. The progress, seek and play-state callbacks all use it, so calling them
     * before attach throws.
     */
    private lateinit var controlWrapper: ControlWrapper
    private var entity: CosPlayYcOcCircle? = null
    private var loadingAnim: ValueAnimator? = null
    private var dragging: Boolean = false
    private var listener: ITikTokLogicListener? = null
    /**
     * Index of the bound item, echoed back in listener calls. It stays -1 until bindEntity runs.
     */
    private var position = -1

    private var listenVisibleStatus = false

    companion object {
        @JvmStatic
        var initConfig: CosplayYcOcVideoDetailActivity.UIConfig? = null

        /**
         * Shared by all instances, so a page bound later starts with the show or hide choice last
         * made on any page. onVisibilityChanged writes it; bindEntity and onPlayerStateChanged
         * read it.
         */
        private var contentInfoVisible = true
    }

    init {
        // Attaching to this FrameLayout makes the layout's views children of this view. This must
        // happen before bindListeners, which looks those children up.
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_cosplay_video, this, true)
        bindListeners()
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): CosplayYcOcTikTokView {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        if (!listenVisibleStatus) return
        // Showing the content layout hides the thin bottom bar, so only one seek bar is visible at
        // a time.
        if (isVisible) {
            (findCachedView(R.id.contentLayout) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.seekBarBottom) as SeekBar).visibility = View.GONE
            if (anim != null)
                (findCachedView(R.id.contentLayout) as ConstraintLayout).startAnimation(anim)
        } else {
            (findCachedView(R.id.expendButton) as CheckBox).isChecked = false
            (findCachedView(R.id.contentLayout) as ConstraintLayout).visibility = GONE
            val singleAnim = anim
            if (singleAnim != null) {
                singleAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    // The bottom bar appears only once the hide animation has finished playing on
                    // the content layout.
                    override fun onAnimationEnd(animation: Animation?) {
                        (findCachedView(R.id.seekBarBottom) as SeekBar).visibility = View.VISIBLE

                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })

                (findCachedView(R.id.contentLayout) as ConstraintLayout).startAnimation(singleAnim)

            }

        }
        // Stored in the companion so other instances apply it in bindEntity and
        // onPlayerStateChanged.
        contentInfoVisible = isVisible
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    override fun onPlayStateChanged(playState: Int) {
        // Every state change first drops any pending loading start. If buffering ends within one
        // second, for example going to playing after 600 ms, the task is removed before it fires
        // and the loading bar never appears.
        innerHandler.removeCallbacks(loadingDelayTask)
        // 缓冲中延迟显示加载动画，其余状态停止加载动画
        if (playState == 6) {
            innerHandler.postDelayed(loadingDelayTask, 1000)
        } else {
            stopLoading()
        }
        when (playState) {
            0 -> { // 空闲
                (findCachedView(R.id.seekBar) as SeekBar).progress = 0
                (findCachedView(R.id.seekBar) as SeekBar).secondaryProgress = 0
                (findCachedView(R.id.seekBarBottom) as SeekBar).progress = 0
                (findCachedView(R.id.seekBarBottom) as SeekBar).secondaryProgress = 0
            }
            3 -> { // 播放中
                (findCachedView(R.id.playButton) as ImageView).visibility = GONE
                // Restarts the wrapper's periodic progress updates, which arrive through
                // setProgress.
                controlWrapper.startProgress()
            }
            4 -> { // 暂停
                (findCachedView(R.id.playButton) as ImageView).visibility = VISIBLE
            }
            5 -> { // 播放完成
                (findCachedView(R.id.seekBar) as SeekBar).progress = 0
                (findCachedView(R.id.seekBar) as SeekBar).secondaryProgress = 0
                (findCachedView(R.id.seekBarBottom) as SeekBar).progress = 0
                (findCachedView(R.id.seekBarBottom) as SeekBar).secondaryProgress = 0
            }

        }

    }

    override fun onPlayerStateChanged(playerState: Int) {
        // Re-applies the shared visibility flag on every player state change, without animation.
        setupContentInfoVisible(contentInfoVisible)
    }

    override fun setProgress(duration: Int, position: Int) {
        // While the user drags, player updates are ignored so the thumb is not pulled away from
        // the finger.
        if (dragging) return
        if (duration > 0) {
            (findCachedView(R.id.seekBar) as SeekBar).isEnabled = true
            (findCachedView(R.id.seekBarBottom) as SeekBar).isEnabled = true
            // Computed in Double so the product cannot overflow Int and is not truncated by
            // integer division. For example, position 30000 with duration 120000 and a max of 1000
            // gives 0.25 × 1000 = 250, which is set on both bars.
            val pos = (1.0 * position / duration * (findCachedView(R.id.seekBar) as SeekBar).max).toInt()
            (findCachedView(R.id.seekBar) as SeekBar).progress = pos
            (findCachedView(R.id.seekBarBottom) as SeekBar).progress = pos
        } else {
            (findCachedView(R.id.seekBar) as SeekBar).isEnabled = false
            (findCachedView(R.id.seekBarBottom) as SeekBar).isEnabled = false
        }
        // At 95 or more the secondary progress is pinned to the bar's max. Below that it is
        // percent × 10, so 42 gives 420.
        val percent = controlWrapper.bufferedPercentage
        if (percent >= 95) {
            //解决缓冲进度不能100%问题
            (findCachedView(R.id.seekBar) as SeekBar).secondaryProgress = (findCachedView(R.id.seekBar) as SeekBar).max
            (findCachedView(R.id.seekBarBottom) as SeekBar).secondaryProgress = (findCachedView(R.id.seekBar) as SeekBar).max

        } else {
            (findCachedView(R.id.seekBar) as SeekBar).secondaryProgress = percent * 10
            (findCachedView(R.id.seekBarBottom) as SeekBar).secondaryProgress = percent * 10
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Setting the flag and stopping the wrapper's updates together keeps setProgress from
        // moving the bar during the drag.
        dragging = true
        controlWrapper.stopProgress()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The multiplication happens before the division, so precision is kept. For example,
        // duration 120000 with progress 250 of max 1000 gives 30000000 / 1000 = 30000.
        val newPosition = controlWrapper.duration * seekBar.progress / seekBar.max
        controlWrapper.seekTo(newPosition)
        if (listener != null) {
            listener?.seekBarTracked(newPosition, controlWrapper.isPlaying)
        }
        // Both are cleared only after seekTo, so the next setProgress call reflects the new
        // position.
        dragging = false
        controlWrapper.startProgress()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    /**
     * Binds one post to this page. The kind check runs after the ownership check, so a
     * "cosplay_dynamic_type" post hides the comment entry even when it is not the user's own.
     */
    fun bindEntity(info: CosPlayYcOcCircle, position: Int) {
        this.position = position
        this.entity = info
        if (info.isMine) {
            (findCachedView(R.id.commentView) as TextView).visibility =View.GONE
        } else {
            (findCachedView(R.id.commentView) as TextView).visibility =View.VISIBLE

        }
        if (info.kind == "cosplay_dynamic_type") { //不开放评论
            (findCachedView(R.id.commentView) as TextView).visibility = View.GONE
        }

        // Empty content hides the whole summary block. Otherwise the same content is rendered into
        // both the short summary and the full detail view.
        if (info.content.isEmpty()) {
            (findCachedView(R.id.summaryLayout) as RelativeLayout).visibility = GONE
        } else {
            (findCachedView(R.id.summaryLayout) as RelativeLayout).visibility = VISIBLE
            // Each text view gets its own AtStarHelper. The ellipsis check is posted so it runs
            // after the summary has been laid out and has line data.
            val atStarHelper = AtStarHelper()
            atStarHelper.addHtmlTextStyle(context, "", findCachedView(R.id.summaryTextView) as EllipsizeTextView, info.content)
            val atStarHelper2 = AtStarHelper()
            atStarHelper2.addHtmlTextStyle(context, "", findCachedView(R.id.detailTextView) as TextView, info.content)
            (findCachedView(R.id.summaryTextView) as EllipsizeTextView).post { checkSummaryEllipsis() }
        }
        // Refreshes the like icon and count, clears the comment text, then applies the shared
        // visibility flag.
        updateVoteView()
        clearCommentText()
        setupContentInfoVisible(contentInfoVisible)
    }

    /**
     * Built lazily once and reused. Over 200 ms it slides the detail up from 5% of its own height
     * below while fading in.
     */
    private val showDetailAnim: AnimationSet by lazy {
        val animation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.05f,
                Animation.RELATIVE_TO_SELF, 0.0f)


        // 渐变动画：从完全透明到完全不透明，也即从不可见到可见
        val animation2 = AlphaAnimation(0.0f, 1.0f)

        // 动画集合：将刚才定义的平移、渐变动画加入到该集合中
        return@lazy AnimationSet(true).apply {
            addAnimation(animation1)
            addAnimation(animation2)
            duration = 200
            this.interpolator = AccelerateInterpolator()
        }
    }
    /**
     * The reverse of showDetailAnim: it slides down 5% while fading out. Because the object is
     * shared, setDetailExpanded re-sets its listener on each collapse.
     */
    private val hideDetailAnim: AnimationSet by lazy {
        val animation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.05f)

        // 渐变动画：从完全不透明到完全透明，也即从可见到不可见
        val animation2 = AlphaAnimation(1.0f, 0.0f)

        // 动画集合：将刚才定义的平移、渐变动画加入到该集合中
        return@lazy AnimationSet(true).apply {
            addAnimation(animation1)
            addAnimation(animation2)
            duration = 200
            this.interpolator = AccelerateInterpolator()
        }
    }

    /**
     * Lets callers refresh part of the view: 5 redraws the like state from the entity, 3 clears
     * the comment text, and other values do nothing.
     */
    fun refreshByState(state: Int) {
        when (state) {
            5 -> {
                updateVoteView()
            }
            3 -> {
                clearCommentText()
            }
        }
    }

    /**
     * Swaps the full seek bar for the loading bar. Every 500 ms the bar's width grows linearly
     * from 1 dp to the screen width, repeating until cancelled, and cancelling shrinks it back to
     * 1 dp.
     */
    private fun startLoading() {
        (findCachedView(R.id.seekBar) as SeekBar).visibility = View.INVISIBLE
        findCachedView(R.id.loadingView)!!.visibility = View.VISIBLE
        val totalWidth = ScreenUtil.getCachedScreenWidth()
        val width = DensityUtil.dpToPxApp(1.0f)
        val params = findCachedView(R.id.loadingView)!!.layoutParams
        loadingAnim = ValueAnimator.ofFloat(DensityUtil.dpToPxApp(1.0f).toFloat(), totalWidth.toFloat())
        loadingAnim?.repeatCount = ValueAnimator.INFINITE
        loadingAnim?.repeatMode = ValueAnimator.RESTART
        loadingAnim?.duration = 500
        loadingAnim?.interpolator = LinearInterpolator()
        // The update and cancel listeners share the same LayoutParams instance, and each writes it
        // back to the loading view.
        loadingAnim?.addUpdateListener { animation: ValueAnimator -> updateLoadingWidth(params, animation) }
        loadingAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                params.width = width
                findCachedView(R.id.loadingView)!!.layoutParams = params
            }
        })
        loadingAnim?.start()
    }

    /**
     * Reassigning layoutParams is what requests a new layout after the width changes.
     */
    private fun updateLoadingWidth(params: ViewGroup.LayoutParams, animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        params.width = value.toInt()
        findCachedView(R.id.loadingView)!!.layoutParams = params
    }


    /**
     * Runs for every state other than buffering. Cancelling triggers the listener that resets the
     * width before the bar is hidden.
     */
    private fun stopLoading() {
        (findCachedView(R.id.seekBar) as SeekBar).visibility = View.VISIBLE
        loadingAnim?.cancel()
        findCachedView(R.id.loadingView)!!.visibility = View.GONE
    }

    fun setupListener(listener: ITikTokLogicListener?) {
        this.listener = listener
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Returns a cached view, or else searches the hierarchy with findViewById. Only found views
     * are stored, so a missing id is searched again on each call, and the callers' non-null casts
     * throw if it is never found.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache
        val cachedView = cache[id]
        if (cachedView == null) {
            val newView = this.findViewById<View>(id)
            return if (newView == null) {
                null
            } else {
                cache[id] = newView
                newView
            }
        } else {
            return cachedView
        }
    }



    /**
     * Bound to the main looper, so loadingDelayTask runs on the UI thread.
     */
    private val innerHandler = Handler(Looper.getMainLooper())


    private val loadingDelayTask = Runnable {
        startLoading()
    }

    /**
     * Expanding swaps the summary for the detail panel, plays showDetailAnim and darkens the
     * background at once. Collapsing keeps the detail visible until hideDetailAnim ends, then
     * restores the summary and clears the background.
     */
    private fun setDetailExpanded(expanded: Boolean) {
        if (expanded) {
            (findCachedView(R.id.expendButton) as CheckBox).text = "收起"
            (findCachedView(R.id.summaryTextView) as EllipsizeTextView).visibility =View.GONE
            (findCachedView(R.id.detailLayout) as FixScrollConflictNestedScrollView).visibility =View.VISIBLE
            (findCachedView(R.id.detailLayout) as FixScrollConflictNestedScrollView).post { adjustDetailHeight() }
            (findCachedView(R.id.detailRootLayout) as ConstraintLayout).startAnimation(showDetailAnim)
            this.setBackgroundColor(Color.parseColor("#b2000000"))
        } else {
            (findCachedView(R.id.expendButton) as CheckBox).text = "展开"
            hideDetailAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    (findCachedView(R.id.summaryTextView) as EllipsizeTextView).visibility = View.VISIBLE
                    (findCachedView(R.id.detailLayout) as FixScrollConflictNestedScrollView).visibility = GONE
                    this@CosplayYcOcTikTokView.setBackgroundColor(Color.parseColor("#00000000"))
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            (findCachedView(R.id.detailRootLayout) as ConstraintLayout).startAnimation(hideDetailAnim)
        }

    }

    /**
     * Caps the detail scroll view at the root's height minus 80 dp. For example, a 1600 px root at
     * density 3 gives 1600 − 240 = 1360, so a 1500 px detail is set to 1360 and scrolls, while a
     * 1000 px detail is left alone.
     */
    private fun adjustDetailHeight() {

        val maxDetailHeight = (findCachedView(R.id.detailRootLayout) as ConstraintLayout).measuredHeight - DensityUtil.dpToPxApp(80.0f)
        val realHeight = (findCachedView(R.id.detailLayout) as FixScrollConflictNestedScrollView).measuredHeight
        if (realHeight >= maxDetailHeight) {
            val paramsTemp = (findCachedView(R.id.detailLayout) as FixScrollConflictNestedScrollView).layoutParams
            paramsTemp.height = maxDetailHeight
            (findCachedView(R.id.detailLayout) as FixScrollConflictNestedScrollView).layoutParams = paramsTemp

        }
    }

    /**
     * Applies the shared flag without animation, keeping the content layout and bottom bar
     * mutually exclusive.
     */
    private fun setupContentInfoVisible(visible: Boolean) {
        if (visible) {
            (findCachedView(R.id.contentLayout) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.seekBarBottom) as SeekBar).visibility = GONE
        } else {
            (findCachedView(R.id.contentLayout) as ConstraintLayout).visibility = GONE
            (findCachedView(R.id.seekBarBottom) as SeekBar).visibility = View.VISIBLE
        }
    }

    /**
     * Returns early while the summary has no layout yet. A non-zero ellipsis count on the last
     * line means the text was cut, so the expand button is shown.
     */
    private fun checkSummaryEllipsis() {
        val lineCount = (findCachedView(R.id.summaryTextView) as EllipsizeTextView).lineCount
        val layout = (findCachedView(R.id.summaryTextView) as EllipsizeTextView).layout ?: return
        //获取某一行省略的文字数
        val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
        Log.d("TikTokView", "lineCount:$lineCount,ellipsisCount:$ellipsisCount")
        if (ellipsisCount > 0) {
            (findCachedView(R.id.expendButton) as CheckBox).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.expendButton) as CheckBox).visibility = View.GONE
        }
    }

    /**
     * Always returns true, so like and comment taps are never blocked here.
     */
    private fun checkEnableInterActive(): Boolean {
        return true
    }

    private fun clearCommentText() {
        // With no post bound, the text is left untouched.
        if (entity == null) return
        (findCachedView(R.id.commentView) as TextView).text = ""
    }

    /**
     * 根据点赞状态刷新点赞图标和数量
     *
     */
    private fun updateVoteView() {
        // A null entity or an unliked post gets the normal icon. setBounds is needed because
        // setCompoundDrawables draws using the drawable's own bounds.
        val drawable = if (entity?.isLike == true) {
            ContextCompat.getDrawable(context, R.drawable.ic_vote_selected)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_vote_normal)
        }
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        (findCachedView(R.id.voteView) as TextView).setCompoundDrawables(drawable, null, null, null)
        (findCachedView(R.id.voteView) as TextView).text = CountFormatter.formatCountOrDefault(entity!!.likeNum, "")

    }

    /**
     * Both seek bars use this view as their listener, so a drag on either goes through the same
     * tracking and seek path.
     */
    private fun bindListeners() {
        (findCachedView(R.id.seekBar) as SeekBar).setOnSeekBarChangeListener(this)
        (findCachedView(R.id.seekBarBottom) as SeekBar).setOnSeekBarChangeListener(this)
        ViewClickUtils.click(findCachedView(R.id.playButton) as ImageView) {
            if (listener != null) {
                listener?.resumePlay()
            }
        }

        (findCachedView(R.id.expendButton) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            setDetailExpanded(isChecked)
        }
        ViewClickUtils.click(findCachedView(R.id.voteView) as TextView, 2000) {
            if (entity != null && checkEnableInterActive()) {
                // Updates the like state locally before telling the listener. Unliking at 0 stays
                // 0 because of coerceAtLeast, and liking at 7 gives 8.
                val oldIsVote = entity!!.isLike
                var currentVote = entity!!.likeNum
                if (oldIsVote) { //已经被点赞，需要减一个，取消点赞
                    currentVote--
                    currentVote = currentVote.coerceAtLeast(0)
                } else {
                    currentVote++
                }
                entity!!.likeNum = currentVote
                entity!!.isLike = !oldIsVote
                updateVoteView() //更新点赞UI状态

                listener?.apply {
                    // Sends the post id, this page's position and the new, already toggled like
                    // status.
                    loveVideo(entity!!.dynamicId, position, entity!!.isLike)
                }
            }
        }

        // Forwards only the position, and does nothing while no listener is set.
        ViewClickUtils.click(findCachedView(R.id.commentView) as TextView) {
            if (checkEnableInterActive()) {
                listener?.readComments(position)
            }
        }

    }
}
