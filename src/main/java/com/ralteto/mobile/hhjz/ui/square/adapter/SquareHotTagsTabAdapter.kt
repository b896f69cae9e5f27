package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity

/**
 * The categories down the side of the hot groups screen; the selected one is drawn bold on white.
 */
class SquareHotTagsTabAdapter(data: List<TagTypeEntity>) :
    BaseQuickAdapter<TagTypeEntity, BaseViewHolder>(R.layout.item_simple_list, data) {
    override fun convert(helper: BaseViewHolder, item: TagTypeEntity) {
        helper.getView<TextView>(R.id.tv_simple_item).apply {
            text = item.name
            paint.isFakeBoldText = item.isSelected
            setBackgroundColor(Color.parseColor(if (item.isSelected) "#FFFFFF" else "#F5F6F8"))
        }
    }
}
