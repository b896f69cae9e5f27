package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.bean.ThirdTitle

/**
 * The sub-tags of a cafe tab in one row; the selected one is highlighted and a tap on a tag
 * reaches the child-click listener.
 */
class VirtualFriendIndexGameListAdapter :
    BaseQuickAdapter<ThirdTitle, BaseViewHolder>(R.layout.item_virtual_game_tag) {

    override fun convert(helper: BaseViewHolder, item: ThirdTitle) {
        helper.setText(R.id.tvGameTag, item.title)
        helper.setBackgroundRes(
            R.id.tvGameTag,
            if (item.isSelected) R.drawable.virtual_shape_tab_filter_orange else R.drawable.virtual_shape_tab_filter_gray
        )
        helper.setTextColor(R.id.tvGameTag, Color.parseColor(if (item.isSelected) "#FFFF8A00" else "#FF9196A1"))
        helper.addOnClickListener(R.id.tvGameTag)
    }
}
