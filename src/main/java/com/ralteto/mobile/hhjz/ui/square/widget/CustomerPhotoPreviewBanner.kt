/*
 * Extends the youth Banner so that sideways drags are blocked, with a toast, while the banner
 * holds 3 or fewer pages. start() counts the pages through the adapter of the inner
 * BannerViewPager, and onInterceptTouchEvent checks that count against each drag. Until start()
 * has run the count is 0, so every horizontal drag is intercepted.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.view.BannerViewPager
import kotlin.math.abs

class CustomerPhotoPreviewBanner(context: Context, attributeSet: AttributeSet?) : Banner(context, attributeSet) {

    private var itemCount = 0
    private var starX = 0f
    private var starY = 0f

    /**
     * Searches only the direct children of the banner's first child and returns the first
     * BannerViewPager it finds, or null when there is none.
     */
    private fun getBannerViewPager(): BannerViewPager? {
        Log.d("TAG", "开始查询时间 = ${System.currentTimeMillis()}")
        var result:BannerViewPager? = null
        if (childCount == 0) {
            return null
        }
        val firstView = getChildAt(0) ?: return null
        if (firstView is ViewGroup) {
            val childCount1 = firstView.childCount
            for(i in 0 until childCount1){
                val childView = firstView.getChildAt(i)
                if (childView is BannerViewPager) {
                    result = childView
                    break
                }
            }
        }
        Log.d("TAG", "结束查询时间 = ${System.currentTimeMillis()}")
        return result

    }

    /**
     * Returning true steals the rest of the gesture from the pager, so later moves go to
     * onTouchEvent and the toast shows at most once per drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }
        Log.d("TAG", "itemCount = ${itemCount}")
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                starX = ev.x
                starY = ev.y
                Log.d("TAG", "down starX = ${starX} starY = ${starY}")
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("TAG", "starX = ${starX} starY = ${starY}")
                val distanceX = abs(ev.x - starX)
                val distanceY = abs(ev.y - starY)
                Log.d("TAG", "distanceX = ${distanceX} distanceY = ${distanceY}")
                // 横向滑动时，图片不足则拦截并提示
                if (distanceX > distanceY && distanceX > 20) {
                    // For example, a down at (100, 50) and a move to (130, 55) gives distanceX 30
                    // and distanceY 5, which counts as horizontal; with itemCount 3 this shows the
                    // toast and intercepts.
                    return if(itemCount > 3){
                        false
                    }
                    else{
                        ToastUtils.show("没有更多图片")
                        true
                    }

                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Counts the pages after super.start(), so the count comes from the adapter that start() is
     * working with, and 0 if no pager or adapter is found.
     */
    override fun start(): Banner {
        val banner = super.start()
        //计算banner的数量
        itemCount = getBannerViewPager()?.adapter?.count ?: 0
        return banner
    }
}
