package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity

/**
 * The interest areas a new user picks from; a tap toggles an area, and the chosen areas' ids are
 * what the picker confirms.
 */
class InterestAreaAdapter(data: MutableList<TagTypeEntity>) :
    BaseQuickAdapter<TagTypeEntity, BaseViewHolder>(R.layout.item_simple_list, data) {

    fun toggleSelect(position: Int) {
        val item = getItem(position) ?: return
        item.isSelected = !item.isSelected
        notifyItemChanged(position + headerLayoutCount)
    }

    fun getSelectedIds(): List<String> = data.filter { it.isSelected }.map { it.typeId }

    override fun convert(helper: BaseViewHolder, item: TagTypeEntity) {
        helper.getView<TextView>(R.id.tv_simple_item).apply {
            text = item.name
            setTextColor(Color.parseColor(if (item.isSelected) "#FFAF16" else "#262A33"))
        }
    }
}
