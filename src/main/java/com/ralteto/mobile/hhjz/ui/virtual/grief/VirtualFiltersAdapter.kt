package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.Option
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The groups of the filter sheet, each with its label and the options it shows (hidden ones left
 * out). A tap selects an option: in a single-choice group it replaces the choice; in a
 * multiple-choice group it toggles, and the "0" option (all) clears the others and is cleared by
 * them.
 */
class VirtualFiltersAdapter(list: List<FilterOptionsWrapper>) :
    BaseQuickAdapter<FilterOptionsWrapper, BaseViewHolder>(R.layout.item_virtual_filter, list) {

    override fun convert(helper: BaseViewHolder, item: FilterOptionsWrapper) {
        helper.setText(R.id.tvFilterType, item.type)
        val shown = item.options.filter { !it.notDisplay }
        val flowLayout = helper.getView<TagFlowLayout>(R.id.flFilterOptions)
        flowLayout.adapter = object : TagAdapter<Option>(shown) {
            override fun getView(parent: FlowLayout, position: Int, t: Option): View {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_virtual_game_tag, parent, false)
                val tv = view.findViewById<TextView>(R.id.tvGameTag)
                tv.text = t.kText
                tv.setBackgroundResource(if (t.isSelected) R.drawable.virtual_shape_tab_filter_orange else R.drawable.virtual_shape_tab_filter_gray)
                tv.setTextColor(Color.parseColor(if (t.isSelected) "#FFFF8A00" else "#FF9196A1"))
                return view
            }
        }
        flowLayout.setOnTagClickListener { _, position, _ ->
            choose(item, shown[position])
            notifyDataSetChanged()
            true
        }
    }

    private fun choose(group: FilterOptionsWrapper, option: Option) {
        if (!group.multiple) {
            group.options.forEach { it.isSelected = it === option }
            return
        }
        if (option.kid == "0") {
            group.options.forEach { it.isSelected = it === option }
            return
        }
        option.isSelected = !option.isSelected
        group.options.filter { it.kid == "0" }.forEach { it.isSelected = false }
    }
}
