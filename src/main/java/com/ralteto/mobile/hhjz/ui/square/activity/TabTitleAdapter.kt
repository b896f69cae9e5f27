/*
 * Supplies the tab strip of ShieldSettingActivity with one line indicator under the selected title
 * and one styled title view for each entry in titles. It keeps a reference to the activity so a
 * tapped title can switch that activity's viewPager, which then moves the indicator through the
 * ViewPagerHelper binding.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlinx.android.synthetic.main.activity_shield_setting.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TabTitleAdapter(private val titles: Array<String>, private val activity: ShieldSettingActivity) : CommonNavigatorAdapter() {

    override fun getIndicator(context: Context): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 29dp instead of the title's width,
        // 5dp tall with 2dp rounded corners.
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineHeight = DensityUtil.dpToPxApp(5f).toFloat()
        linePagerIndicator.lineWidth = DensityUtil.dpToPxApp(29f).toFloat()
        linePagerIndicator.roundRadius = DensityUtil.dpToPxApp(2f).toFloat()
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
        linePagerIndicator.setColors(Color.parseColor("#FFC654"))
        return linePagerIndicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return StyledTitleView(context).apply {
            normalColor = Color.parseColor("#9196a1")
            selectedColor = Color.parseColor("#262a33")
            setSelectedTextBold(true)
            setNormalTextBold(false)
            text = titles[index]
            textSize = 15f
            // index is captured separately for each title view, so tapping the second title sets
            // page 1.
            setOnClickListener { activity.viewPager.currentItem = index }
        }
    }

    /**
     * The count follows titles, so titles needs one entry for each pager page.
     */
    override fun getCount(): Int = titles.size

}
