/*
 * Supplies MagicIndicator's CommonNavigator with one styled title per string in tabList and a
 * rounded line indicator under the selected title. Clicking a title looks up StaffAutoReply's
 * pager and moves it to that index. Together with ViewPagerHelper.bind in the activity, this keeps
 * the tab strip and the pages in step.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.widget.NoScrollViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TabIndicatorAdapter(val tabList: List<String>, val reply: StaffAutoReply) : CommonNavigatorAdapter() {

    /**
     * This sets how many titles are drawn, and it must equal the fragment count the activity
     * builds from the same list.
     */
    override fun getCount(): Int = tabList.size


    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        // The dp sizes are converted to pixels so the line scales with screen density: it is 5dp
        // high and 30dp wide, with 1.5dp corners.
        indicator.lineHeight = DensityUtils.dp2px(5f).toFloat()
        indicator.lineWidth = DensityUtils.dp2px(30f).toFloat()
        indicator.roundRadius = DensityUtils.dp2px(1.5f).toFloat()
        // The start and end interpolators shape how the line moves between tabs during a page
        // change.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#FFC654"))
        return indicator
    }

    override fun getTitleView(context: Context, i: Int): IPagerTitleView {
        // The selected title is shown in its own colour and in bold; the others use the normal
        // colour and no bold.
        val simplePagerTitleView = StyledTitleView(context).apply {
            normalColor = Color.parseColor("#BCC1CC")
            selectedColor = Color.parseColor("#262a33")
            setSelectedTextBold(true)
            setNormalTextBold(false)
            text = tabList[i]

            textSize = 17f

            // Each listener captures its own index i, so a click switches the pager to that
            // title's page.
            setOnClickListener { onTabClicked(reply,i,it) }
        }

        return simplePagerTitleView
    }

    private fun onTabClicked(reply: StaffAutoReply, i: Int, view: View) {
        // run resolves findViewById on the activity, and ?. skips the switch when no pager is
        // found.
        reply.run {
            findViewById<NoScrollViewPager?>(R.id.view_pager_auto_reply)?.currentItem = i
        }
    }
}
