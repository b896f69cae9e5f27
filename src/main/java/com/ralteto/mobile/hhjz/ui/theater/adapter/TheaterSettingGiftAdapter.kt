/*
 * Binds each gift entity into a row of the theater settings gift list. It can force the root
 * layout's width and height, then loads the gift picture from its URL and shows the gift count as
 * text. A size of 0 or less keeps the dimension the inflated layout already has.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftEntity

/**
 * 小剧场设置中的礼物列表适配器，itemWidth / itemHeight 大于 0 时覆盖条目尺寸
 */
class TheaterSettingGiftAdapter(list: MutableList<TheaterSettingGiftEntity>, private val itemWidth: Int = 0, private val itemHeight: Int = 0): BaseQuickAdapter<TheaterSettingGiftEntity, BaseViewHolder>(R.layout.item_theater_setting_gift, list) {

    override fun convert(helper: BaseViewHolder, entity: TheaterSettingGiftEntity) {
        val itemView = helper.itemView
        // Starts from the existing layout params so only the overridden dimension changes; with
        // itemWidth 120 and itemHeight 0, the width becomes 120 and the inflated height stays.
        val params = itemView.findViewById<LinearLayout>(R.id.rootLayout)!!.layoutParams
        if (itemWidth > 0)
            params.width = itemWidth
        if (itemHeight > 0)
            params.height = itemHeight
        // Setting the params back lets the view pick up the new size, because changing their
        // fields alone does not request a new layout.
        itemView.findViewById<LinearLayout>(R.id.rootLayout)!!.layoutParams = params
        ImageLoaderManager.withContext(mContext).loadUrl(entity.gift_pic)
                .into(itemView.findViewById<ImageView>(R.id.giftImageView)!!)
        itemView.findViewById<TextView>(R.id.giftNumberView)!!.text = entity.gift_num
    }

}
