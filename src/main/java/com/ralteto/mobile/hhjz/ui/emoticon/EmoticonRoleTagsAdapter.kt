/*
 * Binds each EmoticonRole to a TextView row and styles it by comparing the row's layout position
 * with a single selected index, which starts at the first tab.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonRole

/**
 * The star tabs above the sticker pages; the selected tab is drawn bold and dark.
 */
class EmoticonRoleTagsAdapter(data: List<EmoticonRole>) :
    BaseQuickAdapter<EmoticonRole, BaseViewHolder>(R.layout.item_emoticon_tag, data) {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row, so the previously selected tab loses its style and the new one gains
        // it in the same pass.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: EmoticonRole) {
        val selected = helper.layoutPosition == selectedPosition
        (helper.itemView as TextView).apply {
            text = item.star_name
            paint.isFakeBoldText = selected
            setTextColor(Color.parseColor(if (selected) "#262A33" else "#9096A3"))
        }
    }
}
