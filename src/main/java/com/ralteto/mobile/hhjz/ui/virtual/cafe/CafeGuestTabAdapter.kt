/*
 * Supplies a CommonNavigator with one styled title per Tabs entry and a single line indicator. A
 * tap on a title sets the fragment's viewpager to that title's index, so the list order must match
 * the pager's page order.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.graphics.Color
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.ui.virtual.bean.Tabs
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The tab titles of the cafe's guest page; tapping one shows its page.
 */
class CafeGuestTabAdapter(private val list: List<Tabs>, private val fragment: CafeGuestFragment) :
    CommonNavigatorAdapter() {

    /**
     * An empty list gives a navigator with no titles.
     */
    override fun getCount(): Int = list.size

    /**
     * The text is grey when unselected and dark and bold when selected, at 17sp.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = StyledTitleView(context)
        titleView.normalColor = Color.parseColor("#BCC1CC")
        titleView.selectedColor = Color.parseColor("#262A33")
        titleView.setSelectedTextBold(true)
        titleView.setNormalTextBold(false)
        titleView.text = list[index].title
        titleView.textSize = 17f
        // Each listener captures its own index, so tapping the third title shows page 2.
        titleView.setOnClickListener { fragment.viewpager.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtils.dp2px(5.0f).toFloat()
        indicator.lineWidth = DensityUtils.dp2px(30.0f).toFloat()
        indicator.roundRadius = DensityUtils.dp2px(1.5f).toFloat()
        indicator.setColors(Color.parseColor("#FFC654"))
        return indicator
    }
}
