package com.ralteto.mobile.hhjz.ui.square.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity

/**
 * The user's favorite folders to put a post in, each with how many posts it holds.
 */
class SquareFavoriteAdapter(data: List<FavoriteEntity>) :
    BaseQuickAdapter<FavoriteEntity, BaseViewHolder>(R.layout.item_simple_list, data) {
    override fun convert(helper: BaseViewHolder, item: FavoriteEntity) {
        helper.setText(R.id.tv_simple_item, "${item.favoriteName}（${item.postNum}）")
    }
}
