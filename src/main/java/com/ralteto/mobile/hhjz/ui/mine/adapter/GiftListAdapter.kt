/*
 * Binds each gift's name and loads its image url into the icon view through ImageLoaderManager,
 * using the adapter's context, each time a row is bound or reused.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.PostGiftWrapper

/**
 * The gifts waiting at the post office, two to a row.
 */
class GiftListAdapter : BaseQuickAdapter<PostGiftWrapper.GiftImg, BaseViewHolder>(R.layout.item_post_gift) {
    override fun convert(helper: BaseViewHolder, item: PostGiftWrapper.GiftImg) {
        helper.setText(R.id.tv_gift_name, item.name)
        ImageLoaderManager.withContext(mContext).loadUrl(item.img).into(helper.getView(R.id.iv_gift_icon))
    }
}
