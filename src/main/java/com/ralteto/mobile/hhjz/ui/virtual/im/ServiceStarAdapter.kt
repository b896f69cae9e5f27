/*
 * Lists service stars as single-selection chips sized so that three fit across the screen.
 * selectedPosition holds the chosen index, and setting it redraws every item so convert can
 * restyle both the old and the new selection. getSelectedStar reads the item at that index.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class ServiceStarAdapter : BaseQuickAdapter<IMCoffeeWrapperV2.Service.ServiceStar, BaseViewHolder>(R.layout.item_coffee_service) {


    var selectedPosition = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getSelectedStar(): IMCoffeeWrapperV2.Service.ServiceStar? {
        // Returns null for an empty list; otherwise it indexes data directly, so selectedPosition
        // must be within range.
        return data.takeUnless { it.isEmpty() }?.let { it[selectedPosition] }
    }

    override fun convert(helper: BaseViewHolder, item: IMCoffeeWrapperV2.Service.ServiceStar?) {
        if (item != null) {
            // The name is shortened by CjkTextUtils with a limit of 6 before the level suffix, so
            // a level 3 star ends with LV3.
            helper.setText(R.id.tvContent, "${CjkTextUtils.ellipsize(item.starName, 6, true)}LV${item.level}")
            // The screen width minus 12dp × 5 is split three ways. For example, a 1080px screen at
            // density 3 loses 180px, giving (1080 − 180) / 3 = 300px per chip.
            helper.getView<TextView>(R.id.tvContent).layoutParams.width =
                (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(12 * 5f)) / 3

            if (selectedPosition == helper.layoutPosition) {
                helper.setTextColor(R.id.tvContent, Color.parseColor("#FFFFFF"))
                helper.setBackgroundRes(R.id.tvContent, R.drawable.shape_coffee_service_active)
            } else {
                helper.setTextColor(R.id.tvContent, Color.parseColor("#9A9B9C"))
                helper.setBackgroundRes(R.id.tvContent, R.drawable.shape_coffee_service_inactive)
            }
        }
    }
}
