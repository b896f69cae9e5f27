/*
 * Backpack gift adapter that reuses IMGiftAdapter's binding, then overrides the name, badges,
 * labels and price line for each gift.
 */
package com.ralteto.mobile.hhjz.ui.live.adapter

import android.graphics.Paint
import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.conversation.IMGiftAdapter
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift

class IMBackPackAdapter : IMGiftAdapter() {
    override fun convert(helper: BaseViewHolder, item: IMGift.Gift) {
        super.convert(helper, item)
        helper.setText(R.id.tvName, item.giftName)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        if (item.isFree) {
            helper.setGone(R.id.giftVip, true)
            // Both branches clear strike-through, so a recycled row never keeps a crossed-out
            // price.
            tvPrice.paintFlags = tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            helper.setImageResource(R.id.giftVip, R.drawable.ic_time_limit_gift)
        } else {
            helper.setGone(R.id.giftVip, false)
            tvPrice.paintFlags = tvPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            // Resource 0 clears any badge image left from a previously bound free gift.
            helper.setImageResource(R.id.giftVip, 0)
        }
        // This runs after the branch and agrees with it, so giftVip is visible only when
        // isFree.
        helper.setGone(R.id.giftVip, item.isFree)
        // With BaseViewHolder.setGone, false hides the view, so giftLabel is always hidden here
        // and backLabel shows only for limited gifts.
        helper.setGone(R.id.giftLabel, false)
        helper.setGone(R.id.backLabel, item.isLimit)
        helper.setGone(R.id.imgDetail, true)
        // Plain string concatenation: a price of 10, unit coin and count 3 reads 10coinx3.
        helper.setText(R.id.tvPrice, item.giftPrice + item.unit + "x" + item.giftCount)

        Log.d("IMBackPackAdapter", "gift:" + item.toString())
    }
}
