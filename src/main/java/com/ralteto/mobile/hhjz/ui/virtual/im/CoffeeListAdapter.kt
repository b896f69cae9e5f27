/*
 * A BaseQuickAdapter that lists Cafe items and highlights one selected row. Setting
 * selectedPosition rebinds every row so convert can move the highlight, while convertPayloads
 * handles partial updates that only change the count. The increase and decrease controls are
 * registered as child clicks for the host's listener, and getSelectedItem maps the selected
 * position back to its item.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.utils.FontUtil

class CoffeeListAdapter : BaseQuickAdapter<IMCoffeeWrapperV2.Cafe, BaseViewHolder>(R.layout.item_coffee) {

    /**
     * Starts at 0, so the first row is highlighted until the host picks another.
     */
    var selectedPosition: Int = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // A full refresh is used because both the old and the new selected rows must change
            // background.
            this@CoffeeListAdapter.notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: IMCoffeeWrapperV2.Cafe?) {
        if (item == null)
            return
        if (selectedPosition == helper.layoutPosition) {
            helper.setBackgroundRes(io.rong.imkit.R.id.rootView, R.drawable.shape_coffe_item)
        } else {
            // Resource 0 clears the background, so a recycled view that was highlighted before
            // loses the highlight.
            helper.setBackgroundRes(io.rong.imkit.R.id.rootView, 0)
        }
        ImageLoaderManager.withContext(mContext).loadUrl(item.icon)
                .setErrorResId(R.drawable.default_avatar)
                .into(helper.getView<ImageView>(R.id.icon))
        helper.setText(R.id.tvCoffee, item.title)
        helper.setText(R.id.tvDesc, item.desc)
        helper.getView<TextView>(R.id.tvPrice).typeface = FontUtil.getDaodaoMediumTypeface()
        helper.setText(R.id.tvPrice, item.price)
        // Converted to a string so setText shows the number instead of taking it as a string
        // resource id.
        helper.setText(R.id.tvCount, item.count.toString())
        helper.addOnClickListener(R.id.tvIncrease, R.id.tvDecrease)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: IMCoffeeWrapperV2.Cafe?, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        if (item != null) {
            // Only the count text is updated here, so a payload refresh changes the quantity
            // without reloading the icon or the background.
            helper.setText(R.id.tvCount, item.count.toString())
        }
    }

    fun getSelectedItem(): IMCoffeeWrapperV2.Cafe? {
        val count = data.size
        // Guards the index, for example an empty list makes 0 until 0 empty and returns null even
        // though selectedPosition is 0.
        return if (selectedPosition in 0 until count) {
            data[selectedPosition]
        } else {
            null
        }
    }

}
