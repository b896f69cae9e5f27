/*
 * Shows a family wish as an overlay. start() fills the caption and starts an SVGA download. Once
 * the animation is parsed, the view becomes visible and starts the animation, looping audio, a
 * rotating audio button and a per-second countdown. When the countdown completes or fails,
 * stopWish tears all of these down, hides the view and calls the caller's onFinish. Detaching from
 * the window does the same cleanup without the callback. lastRatio carries the button's rotation
 * angle across pauses, so rotation resumes from where it stopped.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.utils.SVGCallbackAdapter
import com.ralteto.mobile.hhjz.ui.contact.utils.SvgaParseCallback
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyWish
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_family_wish.view.*
import java.net.URL
import java.util.concurrent.TimeUnit

class FamilyWishView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var timeDisposable: Disposable? = null
    private var animator: ObjectAnimator? = null
    /**
     * Last rotation angle reported by the animator. startRotation resumes from it, and start and
     * stopWish reset it to 0.
     */
    private var lastRatio: Float = 0f
    private var familyWish: FamilyWish? = null
    /**
     * Callback passed to start(). It runs when the wish ends through stopWish, or when SVGA
     * parsing fails.
     */
    private var onFinish: (() -> Unit)? = null

    private val voiceController by lazy {
        VoiceController(context)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_wish, this)
        // After play is called with the audio URL's hash as its id, the controller's isPlaying
        // state decides the UI: resume rotation with the open icon, or cancel rotation with the
        // stop icon.
        audioCheckBox.clickWithTrigger {
            Log.d("FamilyWishView", "onFinished")
            familyWish?.let {
                voiceController.play(it.audioUrl.hashCode().toLong(), it.audioUrl)
            }
            if (voiceController.isPlaying) {
                startRotation()
                audioCheckBox.setImageResource(R.drawable.ic_wish_audio_open)
            } else {
                // The animator is discarded here, so the next startRotation builds a new one that
                // starts from lastRatio.
                cancelAnimator()
                audioCheckBox.setImageResource(R.drawable.ic_wish_audio_stop)
            }
        }
    }

    private fun cancelAnimator() {
        animator?.cancel()
        animator = null
    }

    private fun stopWish() {
        onFinish?.invoke()
        visibility = View.GONE
        svgView.stopAnimation()
        voiceController.stop()
        voiceController.detach()
        timeDisposable?.dispose()
        cancelAnimator()
        // Resetting the angle makes the next wish's button rotation start from 0 degrees.
        lastRatio = 0f
    }

    private fun startTimer(length: Int) {
        // The first tick fires at once and one follows each second. Completion therefore arrives
        // about length + 1 seconds after the timer starts, for example 4 s when length is 3.
        timeDisposable = Observable
            .intervalRange(0, length + 2L, 0, 1, TimeUnit.SECONDS)
            .map {
                Log.d("FamilyWishView", "it:$it")
                // Counts down from length: for length 3 the ticks give 3, 2, 1, 0, 0, then the
                // stream completes.
                (length - it).coerceAtLeast(0L)
            }
            .compose(RxSchedulers.ioToMain())
            .doOnNext {
                tvTime.text = "${it}s后许愿结束"
            }
            .doOnComplete {
                stopWish()
            }
            .doOnError {
                stopWish()
                timeDisposable?.dispose()
            }
            .subscribe()
    }

    /**
     * 展示许愿
     */
    fun start(familyWish: FamilyWish, onFinish: (() -> Unit)? = null) {
        // Clearing lastRatio makes each wish's rotation begin at 0 degrees.
        lastRatio = 0f
        this.onFinish = onFinish
        this.familyWish = familyWish
        audioCheckBox.setImageResource(R.drawable.ic_wish_audio_open)
        // The target user id is compared with the current user's id as a string. A match shows a
        // fixed prompt. Otherwise both names are shown, each ellipsized at 6, with the couple icon
        // between them.
        val text = if (familyWish.targetUserId == CurrentUser.getUserId().toString()) {
            SpanBuilder("默默许个愿吧")
        } else {
            val user =
                CjkTextUtils.ellipsize(familyWish.targetUserName, 6, true)
            val cp = CjkTextUtils.ellipsize(familyWish.targetCpName, 6, true)
            SpanBuilder()
                .append(user)
                .append(" ")
                .appendImage(
                    "", VerticalImageSpan(context, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
                )
                .append(" ")
                .append(cp)
                .append("  许愿中...")
        }
        tvContent.text = text

        // The view stays hidden until loadSvg parses the animation successfully.
        loadSvg(familyWish)
    }

    private fun loadSvg(familyWish: FamilyWish) {
        val parser = SVGAParser.shareParser()
        parser.decodeFromURL(URL(familyWish.svgUrl), object : SvgaParseCallback() {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Visibility is set only here, so a wish whose animation fails to parse never
                // appears.
                visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                svgView.setCallback(object : SVGCallbackAdapter() {
                    override fun onFinished() {
                        Log.d("FamilyWishView", "onFinished")
                    }
                })
                svgView.setImageDrawable(drawable)
                svgView.startAnimation()
                // Audio and the countdown start only after parsing, so they begin together with
                // the animation.
                startAudio(familyWish.audioUrl)
                startTimer(familyWish.length)
            }

            override fun onError() {
                super.onError()
                // On parse failure only onFinish runs. No timer, audio or rotation has been
                // started, so there is nothing to tear down.
                onFinish?.invoke()
            }
        })
    }

    /**
     * Rotation starts immediately. The callback replays the same URL on each finish for as long as
     * the countdown subscription is not disposed.
     */
    private fun startAudio(audioUrl: String) {
        startRotation()
        voiceController.setCallback(object : VoiceController.VoiceCallbackAdapter() {
            override fun onProgress(curr: Int, all: Int) {

            }

            override fun onReady() {
            }

            override fun onStop() {
            }

            override fun onPause() {
            }

            override fun onFinish() {
                // Loop the audio while the wish timer is still running
                if (timeDisposable?.isDisposed == false) {
                    voiceController.playUrl(audioUrl.hashCode().toLong(), audioUrl)
                }
            }

            override fun onError(error: String?) {
            }

        })
        voiceController.playUrl(audioUrl.hashCode().toLong(), audioUrl)
    }

    /**
     * The animator is built once and then reused. Each call resets its range to lastRatio..360, so
     * a resumed spin continues from the stored angle. The 8000 ms duration covers that whole
     * range.
     */
    private fun startRotation() {
        if (animator == null) {
            animator =
                ObjectAnimator.ofFloat(audioCheckBox, "rotation", 0f, 360f).apply {
                    repeatCount = ValueAnimator.INFINITE
                    duration = 8000
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        // runCatching guards the cast of animatedValue to Float.
                        runCatching {
                            lastRatio = it.animatedValue as Float
                            // Near the end of a turn the range is reset to 0..360. For example, a
                            // spin resumed at 270 first covers 270→360, and later repeats cover
                            // full turns.
                            if (lastRatio >= 359) {
                                lastRatio = 0f
                                animator?.setFloatValues(lastRatio, 360f)
                            }
                        }
                        Log.d(
                            "FamilyWishView",
                            "${it.animatedValue},${it.animatedFraction}"
                        )
                    }
                }
        }
        animator?.setFloatValues(lastRatio, 360f)
        animator?.start()
    }

    /**
     * This is the same cleanup as stopWish, without invoking onFinish, hiding the view or
     * resetting lastRatio.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        svgView.stopAnimation()
        timeDisposable?.dispose()
        voiceController.stop()
        voiceController.detach()
        cancelAnimator()
    }

}
