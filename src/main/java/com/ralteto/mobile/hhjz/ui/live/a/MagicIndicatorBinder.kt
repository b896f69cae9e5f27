/*
 * Builds a CommonNavigator whose adapter makes one colour-fading title view per title and a
 * rounded line indicator, installs it on the MagicIndicator, then binds it to the ViewPager so
 * paging drives the highlight. The adapter's closures capture every argument, so colours, sizes
 * and the click callback stay fixed for this binding. Calling bindIndicator again installs a fresh
 * navigator.
 */
package com.ralteto.mobile.hhjz.ui.live.a

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * The tab strip the binding layouts put over a pager: one title per entry of titles, coloured
 * normalColor / selectedColor, with a lineColor underline, tied to the pager.
 */
object MagicIndicatorBinder {

    /**
     * lineWidth is in dp (0: the line spans the title's text); titleTypeface null keeps the
     * default; a click moves the pager to the title unless onTitleClick returns false.
     */
    @JvmStatic
    fun bindIndicator(
        indicator: MagicIndicator, viewPager: ViewPager, titles: List<String>?,
        lineColor: String, normalColor: String, selectedColor: String, textSize: Int,
        lineWidth: Int, adjustMode: Boolean, titleTypeface: Typeface?, currentItem: Int,
        onTitleClick: OnTitleViewClick?
    ) {
        // A null title list becomes empty, which gives zero titles and makes the currentItem check
        // at the end skip.
        val list = titles ?: emptyList()
        val navigator = CommonNavigator(indicator.context)
        navigator.isAdjustMode = adjustMode
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = list.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                ColorTransitionPagerTitleView(context).apply {
                    text = list[index]
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // so each colour argument must be a form such as #RRGGBB or #AARRGGBB; it is
                    // parsed again each time a title view is built.
                    this.normalColor = Color.parseColor(normalColor)
                    this.selectedColor = Color.parseColor(selectedColor)
                    titleTypeface?.let { typeface = it }
                    setOnClickListener {
                        // With no callback the test is null != false, which is true, so the pager
                        // moves; only an explicit false from the callback keeps the current page.
                        if (onTitleClick?.onTitleViewClick(index) != false) viewPager.currentItem = index
                    }
                }

            override fun getIndicator(context: Context): IPagerIndicator =
                LinePagerIndicator(context).apply {
                    // lineWidth 20 gives a fixed line of dp2px(20) pixels; 0 or any negative value
                    // falls to wrap-content, where the line follows the title text's width.
                    if (lineWidth > 0) {
                        mode = LinePagerIndicator.MODE_EXACTLY
                        this.lineWidth = DensityUtils.dp2px(lineWidth.toFloat()).toFloat()
                    } else {
                        mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    }
                    // The line is 3dp high and its corner radius is half of that, so both ends are
                    // fully rounded.
                    lineHeight = DensityUtils.dp2px(3f).toFloat()
                    roundRadius = lineHeight / 2
                    setColors(Color.parseColor(lineColor))
                }
        }
        indicator.navigator = navigator
        // ViewPagerHelper.bind forwards the pager's scroll and selection callbacks to the
        // indicator, so the underline and title colours follow swipes.
        ViewPagerHelper.bind(indicator, viewPager)
        // An out-of-range currentItem, such as 5 with three titles or -1, is ignored and the pager
        // keeps its page. The indicator is told directly because setting the pager to the page it
        // already shows fires no selection callback.
        if (currentItem in list.indices) {
            viewPager.currentItem = currentItem
            indicator.onPageSelected(currentItem)
        }
    }
}
