/*
 * Plays Lottie vote animations centred on given points inside a frame layout and pools finished
 * views for reuse. playVoteAnim takes the oldest cached view or inflates a new one, adds it and
 * plays it. A listener kept in the view's tag removes the view on end or cancel and puts it back
 * in voteViewCache. stopAndRemoveAll cancels and detaches running views, and clearVoteViews also
 * empties the pool and drops the stored listeners.
 */
package com.ralteto.mobile.hhjz.ui.video.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil

class VideoVoteComplexLayout @JvmOverloads constructor (
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr:Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Holds finished views waiting for reuse. Views are appended on recycle and taken from index
     * 0, so the oldest is reused first.
     */
    private val voteViewCache : ArrayList<LottieAnimationView> = arrayListOf()
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_video_vote, this, true)
    }
    /**
     * Inflated with no parent, so the view's size comes from the params passed to addView.
     */
    private fun createLottieView(): LottieAnimationView {
        return LayoutInflater.from(context).inflate(R.layout.view_video_vote, null)
            .findViewById<LottieAnimationView>(R.id.lottieView)!!
    }

    /**
     * 停止所有动画，清除缓存
     */
    fun clearVoteViews() {
        stopAndRemoveAll()
        voteViewCache.forEach {
            it.tag = null
        }
        voteViewCache.clear()
    }

    /**
     * 停止动画并移除所有的view
     */
    fun stopAndRemoveAll() {
        val count = childCount
        // With no children nothing is hidden; otherwise the layout stays invisible until the next
        // playVoteAnim.
        if (count <= 0) return
        visibility = View.INVISIBLE
        // 倒序遍历，移除view时不会跳过后面的子view
        for (i in count - 1 downTo 0) {
            val v = getChildAt(i)
            if (v is LottieAnimationView) {
                v.cancelAnimation()
                removeView(v)
            }
        }
    }

    /**
     * 播放点赞动画
     * @param locationX x坐标
     * @param locationY y坐标
     */
    fun playVoteAnim(locationX: Int, locationY: Int) {
        val cacheSize = voteViewCache.size
        // Caps growth: with nothing to reuse and more than 10 children, counting whatever init
        // inflated, the call plays nothing.
        if (cacheSize == 0 && childCount > 10) {
            return
        }
        if (visibility != VISIBLE) visibility = View.VISIBLE
        val voteLottieView =
            if (cacheSize == 0) {
                createLottieView()
            } else {
                voteViewCache.removeAt(0)
            }
        // 以坐标点为中心放置动画
        voteLottieView.translationX = (locationX - LOTTIE_VIEW_SIZE / 2).toFloat()
        voteLottieView.translationY = (locationY - LOTTIE_VIEW_SIZE / 2).toFloat()

        val lp = LayoutParams(LOTTIE_VIEW_SIZE, LOTTIE_VIEW_SIZE)

        // A reused view had its listener removed in recycleView, so the same tagged listener is
        // attached again instead of building a new one.
        if (voteLottieView.tag is Animator.AnimatorListener) {
            voteLottieView.addAnimatorListener(voteLottieView.tag as Animator.AnimatorListener)
        } else {
            val animatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    recycleView()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    recycleView()
                }

                private fun recycleView() {
                    // Removed here and re-added by playVoteAnim, so a pooled view carries no
                    // listener while idle.
                    voteLottieView.removeAnimatorListener(this)
                    // The view may already have been detached by stopAndRemoveAll().
                    if (voteLottieView.parent != null) {
                        removeView(voteLottieView)
                    }
                    voteViewCache.add(voteLottieView)
                    LogUtils.logInfo(
                        TAG,
                        "new cache: $voteLottieView,total cache size: ${voteViewCache.size}"
                    )
                }
            }
            voteLottieView.addAnimatorListener(animatorListenerAdapter)
            voteLottieView.tag = animatorListenerAdapter
        }
        addView(voteLottieView, lp)
        voteLottieView.playAnimation()
    }

    companion object {
        private val LOTTIE_VIEW_SIZE = DensityUtil.dpToPxApp(150F)
        private val TAG = VideoVoteComplexLayout::class.java.simpleName
    }
}
