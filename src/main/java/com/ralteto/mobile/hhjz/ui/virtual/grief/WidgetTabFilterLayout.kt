/*
 * Builds a wrap-around grid of clickable text tabs from a FilterOptionsWrapper, keeping each
 * option's isSelected flag in step with its tab's background and text colour. setData adds one
 * TextViewWithIdx per displayed option and stores the option's index in it, so click handlers can
 * find the option even when hidden options leave gaps. Single-choice clicks clear every other
 * option. Multi-choice clicks treat an option labelled NOFILTER as exclusive and enforce a minimum
 * selection count. onMeasure stores each child's position in a reused Rect in childrenBounds and
 * onLayout only replays those rects, so layout depends on a measure pass having run first.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.Option
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.TextViewWithIdx

/**
 * Children are normally added through setData; onMeasure and onLayout position any child, but the
 * click rules apply only to TextViewWithIdx tabs.
 */
class WidgetTabFilterLayout(context: Context?, attrs: AttributeSet?) :
    ViewGroup(context, attrs) {

    private val bgNormal = R.drawable.virtual_shape_tab_filter_gray
    private val bgSelected = R.drawable.virtual_shape_tab_filter_orange
    private val normalTxtColor = "#9196A1"
    private val selectedTxtColor = "#FF9300"
    /**
     * Label compared against Option.kText; in multi-choice mode an option with this label clears
     * all others when picked and is itself cleared when another option is picked.
     */
    private val NOFILTER = "全部"
    private var tabTextSize = 14f//sp
    /**
     * Row cap used in onMeasure; rows at or past it are still positioned but no longer update
     * itemCount, the measured width or the row height.
     */
    private var linesLimit = 50   //最大行数
    private val marginGapLeft = DensityUtil.dpToPxApp(11f) //dp
    private val marginGapTop = DensityUtil.dpToPxApp(7f)  //dp
    private val textViewHeight = DensityUtil.dpToPxApp(35f) //dp
    private var leftFather = 0
    /**
     * Indexed in step with the children: entry i holds the position onMeasure computed for
     * getChildAt(i), which onLayout reads back.
     */
    private val childrenBounds = ArrayList<Rect>() // 用于保存所有子View的边界
    private var dataTabFilter: FilterOptionsWrapper? = null
    /**
     * Updated in onMeasure to the highest child index whose row falls under linesLimit.
     */
    private var itemCount = 0 // 行数限制内的最后一个子View下标


    init {
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        leftFather = location[0]
    }

    /**
     * Adds tabs without removing existing children, so a second call appends another set. Options
     * with notDisplay get no tab but keep their original index through idxInData. multMin and
     * siglMin are captured by each tab's click listener.
     */
    fun setData(
        data: FilterOptionsWrapper,
        multMin: Int = 1,//多选至少必选项个数
        siglMin: Int = 1//单选至少必选项个数
    ) {
        dataTabFilter = data
        data?.let { _ ->
            for (i in data.options.indices) {
                val itemLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                itemLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                itemLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // data.multiple is read per option, so every tab from one call shares single or
                // multiple click behaviour.
                if (data.multiple) {
                    if (!data.options[i].notDisplay)
                        addMultipleTab(i, data.options[i], multMin)
                } else {
                    if (!data.options[i].notDisplay)
                        addSingleTab(i, data.options[i], siglMin)
                }
            }
        }
    }

    /**
     * measureChildWithMargins casts each child's params to MarginLayoutParams; the tabs'
     * LinearLayout.LayoutParams already extend it, and these overrides cover any other children.
     */
    override fun generateDefaultLayoutParams(): LayoutParams? {
        return MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Converts foreign params into MarginLayoutParams, keeping their width and height.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams? {
        return MarginLayoutParams(p)
    }

    /**
     * The initial look mirrors the option's current isSelected value; the height is fixed at
     * textViewHeight while the width wraps the text.
     */
    private fun addSingleTab(i: Int, data: Option, siglMin: Int) {
        val textViewWithIdx = TextViewWithIdx(context)
        textViewWithIdx.text = data.kText
        textViewWithIdx.idxInData = i
        if (data.isSelected) {
            textViewWithIdx.background = resources.getDrawable(bgSelected)
            textViewWithIdx.setTextColor(Color.parseColor(selectedTxtColor))
        } else {
            textViewWithIdx.background = resources.getDrawable(bgNormal)
            textViewWithIdx.setTextColor(Color.parseColor(normalTxtColor))
        }
        textViewWithIdx.textSize = tabTextSize
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textViewHeight)
        params.setMargins(
            11,
            12,
            0,
            0
        )
        textViewWithIdx.layoutParams = params
        val paddingTop = context.resources.getDimensionPixelSize(R.dimen.dp_7_5)
        val paddingLeft = context.resources.getDimensionPixelSize(R.dimen.dp_13_5)
        textViewWithIdx.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
        addView(textViewWithIdx)
        // The listener captures this Option and siglMin, while the model index is read back from
        // the clicked view.
        textViewWithIdx.setOnClickListener {
            onSingleTabClick(
                this,
                data,
                siglMin,
                it
            )
        }
    }

    /**
     * Same construction as addSingleTab except that the height wraps content and clicks go to
     * onMultipleTabClick.
     */
    private fun addMultipleTab(i: Int, data: Option, multMin: Int) {
        val textViewWithIdx = TextViewWithIdx(context)
        textViewWithIdx.text = data.kText
        textViewWithIdx.idxInData = i
        if (data.isSelected) {
            textViewWithIdx.background = resources.getDrawable(bgSelected)
            textViewWithIdx.setTextColor(Color.parseColor(selectedTxtColor))
        } else {
            textViewWithIdx.background = resources.getDrawable(bgNormal)
            textViewWithIdx.setTextColor(Color.parseColor(normalTxtColor))
        }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(11, 12, 0, 0)
        textViewWithIdx.layoutParams = params
        textViewWithIdx.textSize = tabTextSize
        val paddingTop = context.resources.getDimensionPixelSize(R.dimen.dp_7_5)
        val paddingLeft = context.resources.getDimensionPixelSize(R.dimen.dp_13_5)
        textViewWithIdx.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
        addView(textViewWithIdx)
        textViewWithIdx.setOnClickListener { onMultipleTabClick(this, multMin, it) }
    }

    /**
     * 单选
     * 选中一项时取消其它项的选择
     * siglMin 不大于 0 时才能取消已选中的项
     */
    private fun onSingleTabClick(
        tabLayout: WidgetTabFilterLayout,
        data: Option,
        siglMin: Int,
        view: View
    ) {
        // Only TextViewWithIdx tabs get this listener, so the cast holds; idxInData is the
        // option's position in dataTabFilter.options, not the child position.
        val textViewWithIdx = view as TextViewWithIdx
        val i = textViewWithIdx.idxInData
        // Skips indexes outside the current options list; the !! expects setData to have run.
        if (i < tabLayout.dataTabFilter?.options?.size!!) {
            if (tabLayout.dataTabFilter?.options?.get(i)?.isSelected != null
            ) {
                // Only an unselected option triggers the exclusive selection; clicking the
                // selected one falls through to the siglMin branch.
                if (tabLayout.dataTabFilter?.options?.get(i)?.isSelected == false) {
                    // Clears every other option in the model, hidden ones with notDisplay
                    // included.
                    for (idk in tabLayout.dataTabFilter?.options?.indices!!) {
                        if (idk != i) {
                            tabLayout.dataTabFilter?.options?.get(idk)?.isSelected = false
                        }
                    }
                    // Children are matched by idxInData rather than by position because hidden
                    // options have no child; a child that is not a TextViewWithIdx yields null
                    // here and is reset as well.
                    for (idk in 0 until tabLayout.childCount) {
                        if ((tabLayout.getChildAt(idk) as? TextViewWithIdx)?.idxInData != i) {
                            tabLayout.getChildAt(idk).background = tabLayout.resources.getDrawable(
                                tabLayout.bgNormal
                            )
                            tabLayout.getChildAt(idk).let {
                                if (it is TextView) {
                                    tabLayout.getChildAt(idk).let {
                                        it as? TextView
                                    }?.setTextColor(
                                        Color.parseColor(
                                            tabLayout.normalTxtColor
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // A non-empty relation on the newly chosen option is posted through
                    // EventBusHelper before the selection is stored.
                    if (data.relation?.isNotEmpty() == true) {
                        EventBusHelper.postEvent(data.relation)
                    }
                    tabLayout.dataTabFilter?.options?.get(i)?.isSelected =
                        true
                    textViewWithIdx.background = tabLayout.resources.getDrawable(
                        tabLayout.bgSelected
                    )
                    (view as TextView).setTextColor(
                        Color.parseColor(
                            tabLayout.selectedTxtColor
                        )
                    )
                } else if (siglMin <= 0) {
                    // Leaving no option chosen is allowed only when siglMin is zero or less; with
                    // the default of 1, clicking the selected tab again changes nothing.
                    tabLayout.dataTabFilter?.options?.get(i)?.isSelected = false
                    textViewWithIdx.background = tabLayout.resources.getDrawable(
                        tabLayout.bgNormal
                    )
                    (view as TextView).setTextColor(
                        Color.parseColor(
                            tabLayout.normalTxtColor
                        )
                    )
                }
            }
        }
    }

    /**
     * 多选
     * 第一个项目是全部
     * 点击全部需要清除其它选择
     * 选择了其它需要取消该全部
     * 选中项数量多于 multMin 时才能取消选择
     */
    private fun onMultipleTabClick(tabLayout: WidgetTabFilterLayout, multMin: Int, view: View) {
        val textViewWithIdx = view as TextViewWithIdx
        val i = textViewWithIdx.idxInData
        if (i < tabLayout.dataTabFilter?.options?.size!!) {//防止下标越界
            if (tabLayout.dataTabFilter?.options?.get(i)?.isSelected != null) {
                // Selecting always succeeds; the minimum count is checked only when deselecting.
                if (tabLayout.dataTabFilter?.options?.get(i)?.isSelected == false) {
                    tabLayout.dataTabFilter?.options?.get(i)?.isSelected =
                        true
                    textViewWithIdx.background = tabLayout.resources.getDrawable(
                        tabLayout.bgSelected
                    )
                    (view as TextView).setTextColor(
                        Color.parseColor(
                            tabLayout.selectedTxtColor
                        )
                    )
                    // Picking the NOFILTER option resets every other option, in the model and on
                    // screen, leaving it as the only selection.
                    if (tabLayout.dataTabFilter?.options?.get(i)?.kText == NOFILTER) {
                        tabLayout.dataTabFilter?.options?.forEachIndexed { idx, it ->
                            // The clicked option keeps its selection. All others are cleared.
                            if (idx != i) {
                                it.isSelected = false
                            }
                        }
                        for (idk in 0 until tabLayout.childCount) {
                            if ((tabLayout.getChildAt(idk) as? TextViewWithIdx)?.idxInData != i) {
                                tabLayout.getChildAt(idk).background =
                                    tabLayout.resources.getDrawable(tabLayout.bgNormal)
                                tabLayout.getChildAt(idk).let {
                                    if (it is TextView) {
                                        tabLayout.getChildAt(idk).let {
                                            it as? TextView
                                        }?.setTextColor(
                                            Color.parseColor(
                                                tabLayout.normalTxtColor
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        //选中了其它项，需要取消首项的全部
                        if (tabLayout.childCount > 0 && tabLayout.dataTabFilter?.options?.isNullOrEmpty() == false
                            && tabLayout.dataTabFilter?.options?.get(0)?.kText == NOFILTER && tabLayout.dataTabFilter?.options?.get(0)?.isSelected == true
                        ) {
                            // Only option 0 is checked for the NOFILTER label, and child 0 is
                            // restyled as its tab.
                            tabLayout.dataTabFilter?.options?.get(0)?.isSelected =
                                false

                            tabLayout.getChildAt(0).background =
                                tabLayout.resources.getDrawable(tabLayout.bgNormal)
                            tabLayout.getChildAt(0).let {
                                if (it is TextView) {
                                    tabLayout.getChildAt(0).let {
                                        it as? TextView
                                    }?.setTextColor(
                                        Color.parseColor(
                                            tabLayout.normalTxtColor
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Counts selected options across the whole list, hidden ones included, before
                    // deciding whether this one may be cleared.
                    val selectedCount = tabLayout.dataTabFilter?.options?.let {
                        if (it.isNotEmpty()) {
                            var count = 0
                            for (indexSelectedCount in tabLayout.dataTabFilter?.options?.indices!!) {
                                if (tabLayout.dataTabFilter?.options?.get(indexSelectedCount)?.isSelected == true) {
                                    count++
                                }
                            }
                            count
                        } else 0
                    } ?: 0
                    //选中项数量多于 multMin 时，才能取消这一项的选择
                    if (multMin < selectedCount) {
                        // Example: with multMin 1 and two options selected, 1 < 2 so this one is
                        // cleared; with only one selected, 1 < 1 fails and the selection stays.
                        tabLayout.dataTabFilter?.options?.get(i)?.isSelected = false
                        textViewWithIdx.background = tabLayout.resources.getDrawable(
                            tabLayout.bgNormal
                        )
                        (view as TextView).setTextColor(
                            Color.parseColor(
                                tabLayout.normalTxtColor
                            )
                        )
                    } else if (multMin > 1) {
                        // The toast appears only when multMin exceeds 1, so with multMin 1 a
                        // blocked deselect gives no feedback.
                        ToastUtils.show("至少选中${multMin}项")
                    }
                }
            }
        }
    }

    /**
     * 获取筛选结果
     */
    fun getFilter(): List<Option> {
        // Returns the selected options in list order, hidden ones included when flagged, or an
        // empty list before setData.
        return dataTabFilter?.options?.filter {
            it.isSelected
        } ?: kotlin.run { emptyList() }
    }

    /**
     * 布局元素，参数是左上右下
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Expects onMeasure to have filled childrenBounds with at least childCount entries; the
        // rects are relative to this view.
        val count = childCount
        for (i in 0 until count) {
            val rect = childrenBounds[i]
            val childView = getChildAt(i)
            childView.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val count = childCount
        var left = 0
        var top = 0
        var lineHeight = 0
        var lines = 0
        var maxWidthUsed = 0
        for (i in 0 until count) {
            val childView = getChildAt(i)
            // top is passed as the height already used, so the vertical space offered to each
            // child shrinks as rows accumulate.
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, top)

            //换行判断
            if (widthMode != MeasureSpec.UNSPECIFIED && left + childView.measuredWidth > width - 100) {
                // A child wraps when its right edge would pass width minus 100 px. Example: width
                // 1000, left 850 and a 120 px child give 970 > 900, so the child starts a new row
                // at left 0 and is measured again with the new top. Under an UNSPECIFIED width
                // nothing wraps.
                lines = lines + 1
                //换行
                top = top + lineHeight
                // The new row's height restarts from marginGapTop and grows to the tallest child
                // plus that gap.
                lineHeight = marginGapTop
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, top)
                left = 0
            }
            if (lines < linesLimit)//控制了最大行数，就需要计入边界和itemCount
                itemCount = i
            //初始化或复用边界实例
            while (i >= childrenBounds.size) {
                childrenBounds.add(Rect())
            }
            val rect = childrenBounds[i]
            // Coordinates are relative to this view and use left and top before this child's gap
            // is added.
            rect.set(left, top, left + childView.measuredWidth, top + childView.measuredHeight)
            // With one child no gap is added; with several, every child, the last of each row
            // included, adds marginGapLeft. Example: two 100 px tabs with a 33 px gap give left
            // 266, so maxWidthUsed counts one trailing gap.
            left += if (childCount == 1) {
                childView.measuredWidth
            } else {
                childView.measuredWidth + marginGapLeft//如果仅有一项，那么就不需要计算marginRight
            }
            //当前行控件的最大宽度加上left坐标便可得出该控件所占用的最大宽度
            if (lines < linesLimit) {
                maxWidthUsed = Math.max(maxWidthUsed, left)
                lineHeight = Math.max(lineHeight, childView.measuredHeight + marginGapTop)
            }
        }
        // The size ignores the parent's limits and padding: width is the widest row, height is the
        // last row's top plus its height. Example: two rows of 105 px tabs with a 21 px gap give
        // top 126 and height 252.
        setMeasuredDimension(maxWidthUsed, top + lineHeight)
    }

    /**
     * Affects only tabs created afterwards, since addSingleTab and addMultipleTab apply
     * tabTextSize at creation.
     */
    fun setTxtSize(textSize: Float) {
        tabTextSize = textSize
    }
}
