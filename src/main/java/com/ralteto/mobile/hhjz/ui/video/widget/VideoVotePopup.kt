/*
 * Shows one Lottie vote animation in a transparent popup that ignores touches and dismisses itself
 * when the animation ends. showAtLocation shifts the position, attaches animListener and starts
 * playback. animListener detaches itself on end, so repeated shows do not pile up listeners.
 */
package com.ralteto.mobile.hhjz.ui.video.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.airbnb.lottie.LottieAnimationView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil

class VideoVotePopup(context: Context) : PopupWindow(context) {
    private val animListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            lottieView?.removeAnimatorListener(this)
            dismiss()
        }
    }
    private var lottieView: LottieAnimationView? = null
    private var offsetX: Int = 0
    private var offsetY: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_video_vote, null).also {
            lottieView = it.findViewById(R.id.lottieView)
            contentView = it
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Uses a transparent drawable in place of the default popup background.
        setBackgroundDrawable(ColorDrawable(0))
        setAnimationStyle(R.style.alphaAnim)
        // Not focusable or touchable, so taps fall through to the views beneath.
        isFocusable = false
        isTouchable = false
        isOutsideTouchable = false
    }

    /**
     * The given point is moved 75dp left and 75dp up before showing; at 3x density, (500, 800)
     * becomes (275, 575).
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(
            parent, gravity, x - DensityUtil.dpToPxApp(75F),
            y - DensityUtil.dpToPxApp(75F)
        )
        lottieView?.addAnimatorListener(animListener)
        lottieView?.playAnimation()
    }
}
