// Stand-in for SVGAPlayer's SVGAImageView: plays an SVGADrawable's frames at its frame rate, looping (0 loops = forever), and reports to its callback.
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * This stub reads no XML attributes of its own. The library's view takes source, autoPlay and
 * loopCount from its attributes and loads and plays the source by itself.
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var isAnimating = false
        private set
    private var callback: SVGACallback? = null
    private var animator: ValueAnimator? = null

    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }

    fun startAnimation() {
        stopAnimation()
        val drawable = drawable as? SVGADrawable ?: return
        val entity = drawable.videoItem
        val anim = ValueAnimator.ofInt(0, entity.frames - 1)
        anim.interpolator = LinearInterpolator()
        anim.duration = entity.frames * 1000L / entity.fps
        anim.repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
        anim.addUpdateListener {
            val frame = it.animatedValue as Int
            drawable.currentFrame = frame
            callback?.onStep(frame, (frame + 1).toDouble() / entity.frames)
        }
        anim.addListener(object : Animator.AnimatorListener {
            private var cancelled = false
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

            override fun onAnimationRepeat(animation: Animator) {
                callback?.onRepeat()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                isAnimating = false
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                if (!cancelled) {
                    callback?.onFinished()
                }
            }
        })
        animator = anim
        anim.start()
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    /** Stops and drops the animation. */
    fun clear() {
        stopAnimation()
        setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
