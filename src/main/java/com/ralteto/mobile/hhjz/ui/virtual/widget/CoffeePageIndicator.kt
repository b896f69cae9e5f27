/*
 * Draws one filled, rounded rectangle as a pager indicator for the MagicIndicator navigator and
 * slides its edges between tabs as the pager scrolls. The navigator passes in tab geometry through
 * onPositionDataProvide. Each onPageScrolled call then looks up the current and next tab,
 * interpolates the rectangle's edges by the scroll offset and invalidates, so onDraw paints the
 * rectangle in the fill color. setIndicatorWidth should be called first, because its width is the
 * base of the right edge. Until a scroll arrives, the rectangle is all zero and nothing shows.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class CoffeePageIndicator constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), IPagerIndicator {

    /**
     * Drives the left edge in onPageScrolled; its setter replaces null with a linear interpolator,
     * so the non-null assertions there hold.
     */
    private var mEndInterpolator: Interpolator? = LinearInterpolator()
    /**
     * Drives the right edge in onPageScrolled, with the same null-to-linear rule in its setter.
     */
    private var mStartInterpolator: Interpolator? = LinearInterpolator()
    /**
     * Rebuilt on every scroll callback and drawn unchanged by onDraw; it stays all zero until the
     * first onPageScrolled.
     */
    private val mRect = RectF()
    private var mPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Zero, which is fully transparent, until setFillColor is called.
     */
    private var mFillColor: Int = 0
    // radius=height/2 round rect
    private var mRoundRadius: Float = 0.toFloat()
    private var mVerticalPadding: Int = 0
    private var mHorizontalPadding: Int = 0
    /**
     * Once setRoundRadius has set this, onPageScrolled stops replacing the radius with half the
     * rectangle height.
     */
    private var mRoundRadiusSet: Boolean = false
    private var mPositionDataList: List<PositionData>? = null
    private var indicatorWidth: Int=0
    private var indicatorHeight: Int=0


    fun getPaint(): Paint? {
        return mPaint
    }

    fun getRoundRadius(): Float {
        return mRoundRadius
    }

    fun setRoundRadius(roundRadius: Float) {
        mRoundRadius = roundRadius
        mRoundRadiusSet = true
    }

    fun getStartInterpolator(): Interpolator? {
        return mStartInterpolator
    }

    fun setStartInterpolator(startInterpolator: Interpolator?) {
        mStartInterpolator = startInterpolator
        if (startInterpolator == null) {
            mStartInterpolator = LinearInterpolator()
        }
    }

    fun getEndInterpolator(): Interpolator? {
        return mEndInterpolator
    }

    fun setEndInterpolator(endInterpolator: Interpolator?) {
        mEndInterpolator = endInterpolator
        if (endInterpolator == null) {
            mEndInterpolator = LinearInterpolator()
        }
    }

    fun getFillColor(): Int {
        return mFillColor
    }

    fun setFillColor(fillColor: Int) {
        mFillColor = fillColor
    }

    fun getVerticalPadding(): Int {
        return mVerticalPadding
    }

    fun setVerticalPadding(verticalPadding: Int) {
        mVerticalPadding = verticalPadding
    }

    fun getHorizontalPadding(): Int {
        return mHorizontalPadding
    }

    fun setHorizontalPadding(horizontalPadding: Int) {
        mHorizontalPadding = horizontalPadding
    }

    override fun onDraw(canvas: Canvas) {
        mPaint!!.color = mFillColor
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint!!)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        // Nothing is computed until the navigator has supplied position data, and an empty list is
        // treated the same as none.
        if (mPositionDataList == null || mPositionDataList!!.isEmpty()) {
            return
        }
        Log.d("CoffeePageIndicator", " position:$position,positionOffset:$positionOffset")
        // Both lookups go through the library helper instead of indexing the list, since position
        // + 1 can point past the last tab on the final page.
        val current = net.lucode.hackware.magicindicator.FragmentContainerHelper.getImitativePositionData(mPositionDataList, position)
        val next = net.lucode.hackware.magicindicator.FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1)

        val mContentLeft = current.mContentLeft
        val mContentRight = current.mContentRight
        val mNextContentLeft = next.mContentLeft
        val mNextContentRight = next.mContentRight
        Log.d(
            "CoffeePageIndicator", "mContentLeft:" + mContentLeft + ",mContentRight:" + mContentRight
                    + ",next.mContentLeft:" + mNextContentLeft + ",next.mContentRight:" + mNextContentRight
                    + ",mEndInterpolator!!.getInterpolation(positionOffset):" + mEndInterpolator!!.getInterpolation(positionOffset)
                    + ",mStartInterpolator!!.getInterpolation(positionOffset):" + mStartInterpolator!!.getInterpolation(positionOffset)
        )


        // The left edge moves only by the difference between the two tabs' left edges. With
        // current 20..80, next 120..200, offset 0.5, linear interpolators and an indicator width
        // of 60, left = 100 * 0.5 = 50 and right = 60 + 120 * 0.5 = 120.
        mRect.left =
            (next.mContentLeft - current.mContentLeft).toFloat() * mEndInterpolator!!.getInterpolation(positionOffset)
        mRect.top = 0F
        mRect.right =
            indicatorWidth+ (next.mContentRight - current.mContentRight).toFloat() * mStartInterpolator!!.getInterpolation(
                positionOffset
            )
        // The height is the sum of the current tab's content top and bottom, because the top is
        // fixed at zero.
        mRect.bottom = (current.mContentBottom + current.mContentTop).toFloat()

        Log.d(
            "CoffeePageIndicator",
            " mRect.left:${mRect.left},mRect.top:${mRect.top},mRect.right:${mRect.right},mRect.bottom:${mRect.bottom}"
        )

        // Keeps the pill shape by default: the radius follows half the new height unless
        // setRoundRadius was called.
        if (!mRoundRadiusSet) {
            mRoundRadius = mRect.height() / 2
        }

        invalidate()
    }

    /**
     * Only scroll offsets move the indicator; selection and scroll-state changes are ignored.
     */
    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: List<PositionData>?) {
        mPositionDataList = dataList
    }

    /**
     * Sets the base width that is added to the right edge on every scroll; the height is only
     * stored alongside it.
     */
    fun setIndicatorWidth(w:Int,h:Int){
        Log.d("CoffeePageIndicator","w:$w,h:$h")
        this.indicatorWidth=w
        this.indicatorHeight=h

    }

    init {
        mPaint!!.style = Paint.Style.FILL
        mVerticalPadding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 0.0)
        mHorizontalPadding = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 0.0)
    }

}
