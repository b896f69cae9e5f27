/*
 * Binds each stamp's name, loads its cover image, and shows how many remain as a count with an x
 * prefix, so 3 remaining reads x3.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail

/**
 * The stamps the user owns, with how many of each are left.
 */
class MyStampAdapter(data: List<Mail>) : BaseQuickAdapter<Mail, BaseViewHolder>(R.layout.item_my_stamp, data) {
    override fun convert(helper: BaseViewHolder, item: Mail) {
        helper.setText(R.id.tv_stamp_name, item.name)
        helper.setText(R.id.tv_count, "x${item.remaining}")
        ImageLoaderManager.withContext(mContext).loadUrl(item.cover).into(helper.getView(R.id.img_stamp))
    }
}
