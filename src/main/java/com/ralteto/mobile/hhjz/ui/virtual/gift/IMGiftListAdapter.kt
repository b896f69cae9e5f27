/*
 * Each received gift fills one cell of the list: its picture is loaded from the gift's URL with a
 * placeholder shown until it arrives, then its name and count are set as text.
 */
package com.ralteto.mobile.hhjz.ui.virtual.gift

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

/**
 * The gifts a clerk received, five a row: picture, name and how many.
 */
class IMGiftListAdapter : BaseQuickAdapter<IMGiftBean.Gift, BaseViewHolder>(R.layout.item_im_gift_received) {

    override fun convert(helper: BaseViewHolder, item: IMGiftBean.Gift) {
        ImageLoaderManager.withContext(mContext).loadUrl(item.giftImg)
            .setPlaceholderResId(R.drawable.place_holder)
            .into(helper.getView<ImageView>(R.id.ivGift))
        helper.setText(R.id.tvGiftName, item.giftName)
        // The count gets an x in front, so a gift received 3 times shows x3 and a count of 0 shows
        // x0.
        helper.setText(R.id.tvGiftCount, "x${item.giftCount}")
    }
}
