/*
 * Shows CafeType service choices in a list through BaseQuickAdapter, keeping a single selection by
 * position. Setting selectedPosition redraws all items. Each call to convert then styles the item
 * at that layout position as active and every other item as inactive. getSelectedType reads the
 * current choice back from the adapter data.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class ServiceTypeAdapter: BaseQuickAdapter<IMCoffeeWrapperV2.CafeType, BaseViewHolder>(
    R.layout.item_service_type) {

    /**
     * Starts at the first item. It is not checked against the data size, and getSelectedType
     * indexes the data with it directly.
     */
    var selectedPosition = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: IMCoffeeWrapperV2.CafeType?) {
        item?.let {
            helper.setText(R.id.tvContent, item.getChatMethodName())

            // Three items per row across the screen width minus 70dp of spacing
            helper.getView<TextView>(R.id.tvContent).layoutParams.width = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(70f)) / 3

            // This compares against the holder's current layout position, so the highlight follows
            // the position and not a particular item.
            if (selectedPosition == helper.layoutPosition) {
                helper.setTextColor(R.id.tvContent, Color.parseColor("#FFFFFF"))
                helper.setBackgroundRes(R.id.tvContent, R.drawable.shape_coffee_service_active)
            } else {
                helper.setTextColor(R.id.tvContent, Color.parseColor("#9A9B9C"))
                helper.setBackgroundRes(R.id.tvContent, R.drawable.shape_coffee_service_inactive)
            }
        }
    }

    fun getSelectedType(): IMCoffeeWrapperV2.CafeType? {
        // Returns null only for an empty list; otherwise it returns the item at selectedPosition.
        return if (data.isEmpty()) null else data[selectedPosition]
    }
}
