/*
 * Shows a sender-to-recipient banner with a gift image and runs it through a timed grow, hold and
 * shrink sequence. startAnim fills the sender, recipient and gift texts, then loads the gift
 * bitmap with Glide. Once the bitmap arrives, startAnimRunnable runs the entry set; its start also
 * plays an SVGA asset, and its end schedules endAnimRunnable 2200 ms later for the exit set. The
 * exit set's end, a failed image load and detaching from the window all go through finishOnce,
 * which hands out the stored callback at most once.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGAImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * description : 普通礼物动画
 */
class FamilyNormalGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onFinish: (() -> Unit)? = null
    /**
     * Both sets are kept only so onDetachedFromWindow can cancel whichever is still running.
     */
    private var startAnimatorSet: AnimatorSet? = null
    private var endAnimatorSet: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_normal_gift, this)
    }

    private val startAnimRunnable = Runnable {
        runStartAnim()
    }

    private val endAnimRunnable = Runnable {
        runEndAnim()
    }

    /**
     * Clears onFinish before invoking it, so when both the exit animation's end and
     * onDetachedFromWindow reach here, the caller is told once. A callback that starts another
     * gift and sets a new onFinish is not wiped afterwards.
     */
    private fun finishOnce() {
        val finish = onFinish
        onFinish = null
        finish?.invoke()
    }

    /**
     * Reverses runStartAnim: over 200 ms the cover shrinks from 1.4x to 1x while fading out, with
     * all three animators running together.
     */
    private fun runEndAnim() {
        Log.d("FamilyNormalGiftView", "endAnimRunnable start")
        val startScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgGiftCover), "scaleX", 1.4f, 1f)
                .setDuration(200)
        val startScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgGiftCover), "scaleY", 1.4f, 1f)
                .setDuration(200)
        val startAlphaAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgGiftCover), "alpha", 1f, 0f)
                .setDuration(200)
        endAnimatorSet = AnimatorSet().apply {
            play(startScaleXAnimator).with(startScaleYAnimator)
                .with(startAlphaAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    finishOnce()
                    Log.d("FamilyNormalGiftView", "endAnimRunnable end ")
                }
            })
            start()
        }
    }

    /**
     * Decodes the bundled SVGA asset through the shared parser and plays it on svgView when
     * decoding completes. A decode error is ignored, and the gift animation continues without it.
     */
    private fun loadSvg() {
        val mParser = com.opensource.svgaplayer.SVGAParser.shareParser()
        val localUrl = "svga/im_gift_send.svga"
        mParser.decodeFromAssets(localUrl, object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: com.opensource.svgaplayer.SVGAVideoEntity) {
                val drawable = com.opensource.svgaplayer.SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.svgView).setImageDrawable(drawable)
                findViewById<SVGAImageView>(R.id.svgView).startAnimation()
                Log.d("FamilyNormalGiftView", "startAnimation")
            }

            override fun onError() {
            }
        })
    }

    /**
     * Entry phase: the cover scales from 1x to 1.4x and fades in over 200 ms. Together with the
     * hold and the exit phase, a gift stays on screen about 200 + 2200 + 200 = 2600 ms after its
     * image is ready.
     */
    private fun runStartAnim() {
        Log.d("FamilyNormalGiftView", "startAnimRunnable start")
        val startScaleXAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgGiftCover), "scaleX", 1f, 1.4f)
                .setDuration(200)
        val startScaleYAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgGiftCover), "scaleY", 1f, 1.4f)
                .setDuration(200)
        val startAlphaAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgGiftCover), "alpha", 0f, 1f)
                .setDuration(200)
        startAnimatorSet = AnimatorSet().apply {

            play(startScaleXAnimator).with(startScaleYAnimator)
                .with(startAlphaAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    loadSvg()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    Log.d("FamilyNormalGiftView", "startAnimRunnable start")
                    // Posted through the view's handler rather than started directly, so
                    // onDetachedFromWindow can drop the pending exit with removeCallbacks.
                    postDelayed(endAnimRunnable, 2200)
                }
            })
            start()
        }
    }

    /**
     * The new callback replaces any stored one before the bitmap loads. It fires only after the
     * exit animation ends, the load fails or the view detaches.
     */
    fun startAnim(sendGift: SendGift, onFinish: (() -> Unit)?) {
        this.onFinish = onFinish
        // Each of the four names is shortened by CjkTextUtils.ellipsize with a limit of 6, then
        // joined as name, space, ic_family_cp image span, space, CP name.
        val senderCP = CjkTextUtils.ellipsize(sendGift.senderCPName, 6, true)

        val senderName = CjkTextUtils.ellipsize(sendGift.senderName, 6, true)
        val img = VerticalImageSpan(
            context, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER
        )


        val senderText =
            SpanBuilder().append(senderName).append(" ").appendImage("", img).append(
                " "
            ).append(senderCP)
        findViewById<TextView>(R.id.tvSender).setText(senderText)

        val targetName = CjkTextUtils.ellipsize(sendGift.targetName, 6, true)
        val targetCP = CjkTextUtils.ellipsize(sendGift.targetCPName, 6, true)

        val img2 = VerticalImageSpan(
            context, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER
        )
        val insertLove =
            SpanBuilder().append(targetName).append(" ").appendImage("", img2).append(
                " "
            ).append(targetCP)
        findViewById<TextView>(R.id.tvRecipient).setText(insertLove)

        // The count shown is fixed at 1 for every gift.
        findViewById<TextView>(R.id.tvGiftDesc).text = "${sendGift.giftName} X 1"
        // Nothing animates until the bitmap is delivered; a failed load reports completion at once.
        Glide.with(this).asBitmap().load(ImageUrlUtils.resolveUrl(sendGift.giftImage))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, updateCurrent: Transition<in Bitmap>?) {
                    findViewById<ImageView>(R.id.imgGiftCover).setImageBitmap(resource)
                    post(startAnimRunnable)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    finishOnce()
                }
            })
    }



    override fun onDetachedFromWindow() {
        Log.d("FamilyNormalGiftView", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Cancelling a running AnimatorSet fires its onAnimationEnd. Cancelling the entry set can
        // therefore post endAnimRunnable, and cancelling the exit set calls finishOnce. The
        // removeCallbacks calls come afterwards to drop anything these ends posted.
        endAnimatorSet?.cancel()
        startAnimatorSet?.cancel()
        // Reports completion even when no animation has started, for instance while the bitmap is
        // still loading.
        finishOnce()
        removeCallbacks(startAnimRunnable)
        removeCallbacks(endAnimRunnable)
    }
}
