/*
 * Lays its children out left to right in rows and wraps to a new row when the next child would
 * come within 100 px of the available width. onMeasure works out each child's rectangle into
 * childrenBounds and sizes the view from the widest row and the total row height. onLayout then
 * places each child at its stored rectangle, so a measure pass must come before layout for the
 * same set of children. Children use MarginLayoutParams, which measureChildWithMargins requires.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil

class WidgetTabLinesLayout(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private var dataTabFilter: FilterOptionsWrapper? = null
    /**
     * Children in rows at or past this index still get bounds, but they add nothing to the
     * measured width or height.
     */
    private var linesLimit = 50//限制行数
    private val bgNormal = R.drawable.virtual_shape_tab_filter_gray//普通背景
    private val bgSelected = R.drawable.virtual_shape_tab_filter_orange//选中背景
    private val normalTxtColor = "#9196A1"
    private val selectedTxtColor = "#FF9300"
    private val NOFILTER = "全部"
    /**
     * Holds the index of the last child measured while lineCount was still under linesLimit, and
     * it is rewritten on every measure pass.
     */
    private var itemCount = 0
    private var tabTextSize = 14f
    /**
     * Horizontal gap added after each child whenever there is more than one child.
     */
    private val marginGapLeft = DensityUtil.dpToPxApp(5f)
    /**
     * Vertical gap added under each row's tallest child; it is also the starting height of a row
     * that begins after a wrap.
     */
    private val marginGapTop = DensityUtil.dpToPxApp(7f)
    private val textViewHeight = DensityUtil.dpToPxApp(35f)
    /*
    对于 ViewGroup，onMeasure() 方法会根据子元素的尺寸和位置进行计算。
    对于自定义布局，我们需要计算出每个子元素的尺寸，以便确定整个 View 的尺寸。
     */
    private val childrenBounds: ArrayList<Rect> = ArrayList()
    // 本控件在屏幕上的横坐标
    private var leftFather: Int

    init {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        leftFather = location[0]
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        /*widthMode是父布局的建议尺寸，一旦这个模式存在也就是说widthMode不再是MeasureSpec.UNSPECIFIED, 那么
        widthSize就限制了子布局所有测量出来的尺寸的和。并且有可能根据上述说明确定是不是换行显示*/
        var wid = MeasureSpec.getSize(widthMeasureSpec)
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var count = childCount
        var paddingTop = 0
        var lineCount = 0
        var lineWidth = 0
        var lineHeight = 0
        var maxLineWidth = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            // The child is measured with the current row's top as the used height, and measured
            // again after a wrap with the new top.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, paddingTop)
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                // Example: with wid 1080, 900 px already used in the row and a 200 px child, 1100
                // is more than 980, so the child starts a new row.
                if (lineWidth + child.measuredWidth > wid - 100) {
                    //换行
                    ++lineCount
                    paddingTop += lineHeight
                    lineWidth=0
                    // A wrapped row starts at marginGapTop, so its height ends as the larger of
                    // that and its tallest child plus marginGapTop.
                    lineHeight=marginGapTop
                    measureChildWithMargins(
                        child,
                        widthMeasureSpec,
                        0,
                        heightMeasureSpec,
                        paddingTop
                    )
                }
            }
            if (lineCount < linesLimit) { //记录限制行数内最后一个元素的位置
                itemCount = i
            }
            var childBounds: Rect
            // Rect objects are reused across measure passes; the list only grows, so extra entries
            // stay when children are removed.
            if (i >= childrenBounds.size) {
                childBounds = Rect()
                childrenBounds.add(childBounds)
            } else {
                childBounds = childrenBounds[i]
            }
            childBounds.set(lineWidth,paddingTop, lineWidth + child.measuredWidth, paddingTop + child.measuredHeight)
            // Example: with a gap of 15, children 100 and 80 wide move lineWidth to 115 and then
            // 210, so the row width includes a trailing gap.
            lineWidth += if (count==1) child.measuredWidth else{ child.measuredWidth + marginGapLeft}
            if (lineCount < linesLimit) { //只统计限制行数内的宽高
                maxLineWidth = maxOf(maxLineWidth, lineWidth)
                lineHeight = maxOf(lineHeight, child.measuredHeight +marginGapTop)
            }
        }
        // Width is the widest counted row and height is the last row's top plus its height; the
        // MeasureSpec modes and padding play no part.
        setMeasuredDimension(maxLineWidth, paddingTop+lineHeight)
    }
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams? {
        return MarginLayoutParams(p)
    }
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams? {
        return MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            // Reads the bounds from the last onMeasure, so there must be an entry for every child
            // now present.
            val childBounds: Rect = childrenBounds[i]
            getChildAt(i).layout(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom)
        }
    }
}
