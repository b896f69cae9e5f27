/*
 * Binds one gift per grid cell: its name, a price line built with SpanBuilder, a badge image, a
 * label image, a 52dp gift image and a highlight background. Price and badge follow one of three
 * branches, checked in order: isFree, then isVipGift, then ordinary gifts, where a positive
 * integer discountPrice adds the original price struck through. The owner sets selectPosition, and
 * each bind compares it with the holder's layout position.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.annotation.SuppressLint
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.utils.DensityUtil

open class IMGiftAdapter :
    BaseQuickAdapter<IMGift.Gift, BaseViewHolder>(R.layout.item_im_gift) {
    /**
     * Layout position of the highlighted cell, or -1 for none; setting it rebinds every row, so
     * the old highlight is cleared as the new one is drawn.
     */
    var selectPosition: Int = -1
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: IMGift.Gift) {
        helper.setText(R.id.tvName, item.giftName)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        if (item.isFree) {
            helper.setGone(R.id.giftVip, true)
            tvPrice.text = SpanBuilder().appendSpan(item.giftPrice + item.unit, StrikethroughSpan())
            helper.setImageResource(R.id.giftVip, R.drawable.ic_time_limit_gift)
        } else {
            if (item.isVipGift) {
                helper.setGone(R.id.giftVip, true)
                helper.setImageResource(R.id.giftVip, R.drawable.im_vip_gift)
                tvPrice.text = SpanBuilder().append(item.giftPrice + item.unit)
            } else {
                helper.setGone(R.id.giftVip, false)

                // null when the discount price is not a number
                val hasDiscount = try {
                    val discountPrice = Integer.parseInt(item.discountPrice)
                    discountPrice > 0
                } catch (e: Throwable) {
                    null
                }

                // Only a parsed value above zero shows a discount. With discountPrice "80",
                // giftPrice "100" and unit "coins" the text reads 80coins(100coins), with the part
                // in brackets struck through; "0" or a non-number falls back to the plain price.
                tvPrice.text = if (hasDiscount == true) {
                    SpanBuilder().append(item.discountPrice + item.unit + "(")
                        .appendSpan(item.giftPrice + item.unit, StrikethroughSpan())
                        .append(")")
                } else {
                    SpanBuilder().append(item.giftPrice + item.unit)
                }

                // Clears any badge left on a recycled view that last held a free or VIP gift.
                helper.setImageResource(R.id.giftVip, 0)
            }
        }


        ImageLoaderManager.withContext(mContext).loadUrl(item.giftLabel).into(helper.getView<ImageView>(R.id.giftLabel))
        ImageLoaderManager.withContext(mContext).loadUrl(item.giftImg)
            .setOverride(DensityUtil.dpToPxApp(52f), DensityUtil.dpToPxApp(52f))
            .into(helper.getView<ImageView>(R.id.img))
        if (selectPosition == helper.layoutPosition) {
            helper.itemView.setBackgroundResource(R.drawable.shape_im_gift_item_bg)
        } else {
            helper.itemView.setBackgroundResource(0)
        }
        // Taps on imgDetail go to the adapter's child click listener, not to the item click
        // listener.
        helper.addOnClickListener(R.id.imgDetail)
    }
}
