package com.ralteto.mobile.hhjz.ui.publish.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R

/**
 * A plain list of items, each shown as its text (toString); a tap reports the row's position.
 */
class SimpleListAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_simple_list) {

    fun setOnItemClick(onClick: (Int) -> Unit) {
        setOnItemClickListener { _, _, position -> onClick(position) }
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        helper.setText(R.id.tv_simple_item, item.toString())
    }
}
