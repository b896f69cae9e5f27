/*
 * Shows a list of coffee services and tracks one selected row by its position. Setting
 * selectedPosition redraws every row. convert gives the row whose layout position matches the
 * active text color and background, and every other row the inactive pair. The two getters read
 * the selected entry back from the adapter's data list.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R

class CoffeeServiceAdapter : BaseQuickAdapter<IMCoffeeWrapperV2.Service, BaseViewHolder>(R.layout.item_coffee_service) {

    /**
     * Index into data of the chosen service, starting at the first entry; the getters below expect
     * it to be a valid index whenever data is non-empty.
     */
    var selectedPosition: Int = 0

        set(value) {
            field = value
            // Rebinds every row so that both the previously selected row and the new one repaint.
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: IMCoffeeWrapperV2.Service?) {
        item?.let {
            helper.setText(com.ralteto.mobile.hhjz.library.R.id.tvContent, item.serviceName)
            if (selectedPosition == helper.layoutPosition) {
                helper.setTextColor(com.ralteto.mobile.hhjz.library.R.id.tvContent, Color.parseColor("#FFA447"))
                helper.setBackgroundRes(com.ralteto.mobile.hhjz.library.R.id.tvContent, R.drawable.shape_coffee_service_active)
            } else {
                helper.setTextColor(com.ralteto.mobile.hhjz.library.R.id.tvContent, Color.parseColor("#BCC1CC"))
                helper.setBackgroundRes(com.ralteto.mobile.hhjz.library.R.id.tvContent, R.drawable.shape_coffee_service_inactive)
            }
        }
    }

    fun getSelectedService(): IMCoffeeWrapperV2.Service? {
        if (data.isEmpty()) return null
        return data[selectedPosition]
    }

    fun getSelectedServiceId(): Int {
        // Yields 0 rather than an id when no services are loaded.
        if (data.isEmpty()) return 0
        return data[selectedPosition].serviceId
    }

}
