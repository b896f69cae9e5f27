/*
 * Binds ChargePowerGiftEntity items to gift tiles showing the image loaded from gift_pic, the
 * name, the coin description, a frame that depends on selection, and a VIP tag. Taps on the tile
 * root are reported as item-child clicks through the adapter. The hosting screen then decides what
 * selection means and updates isSelected.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftEntity

class ChargePowerGiftAdapter(list: List<ChargePowerGiftEntity>) :
    BaseQuickAdapter<ChargePowerGiftEntity, BaseViewHolder>(
        R.layout.item_charge_power_gift,
        list
    ) {
    override fun convert(helper: BaseViewHolder, entity: ChargePowerGiftEntity) {
        helper.itemView.run {
            val goodsImageLayout = findViewById<FrameLayout>(R.id.goodsImageLayout)!!
            // The frame is set again on every bind because views are recycled between items.
            goodsImageLayout.background = ContextCompat.getDrawable(
                mContext,
                if (entity.isSelected) R.drawable.bg_item_charge_power_goods else R.drawable.bg_item_charge_power_goods_nomal
            )
            val imageView = findViewById<ImageView>(R.id.goodsImageView)!!
            ImageLoaderManager.withContext(mContext).loadUrl(entity.gift_pic).into(imageView)
            val nameView = findViewById<TextView>(R.id.goodsNameView)!!
            nameView.text = entity.gift_name
            val powerView = findViewById<TextView>(R.id.goodsPowerView)!!
            powerView.text = entity.coin_desc
            val vipTagTv = findViewById<TextView>(R.id.tv_vip_tag)!!
            // Any is_vip above zero shows the tag. Zero or a negative value hides it and frees its
            // space.
            vipTagTv.visibility = if (entity.is_vip > 0) {  // 非VIP隐藏标签
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Registers root_layout with the adapter's item-child click callback rather than the plain
        // item click.
        helper.addOnClickListener(R.id.root_layout)
    }
}
