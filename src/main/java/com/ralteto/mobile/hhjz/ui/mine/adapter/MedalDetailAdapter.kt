/*
 * Binds each medal's name and icon, drawing medals the user owns at full opacity and others at 0.3
 * alpha. Alpha is set on every bind, so a reused row never keeps the previous medal's dimming.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal

/**
 * All medals in a grid; the ones the user has not got are dimmed.
 */
class MedalDetailAdapter(data: List<Medal>) : BaseQuickAdapter<Medal, BaseViewHolder>(R.layout.item_medal_detail, data) {
    override fun convert(helper: BaseViewHolder, item: Medal) {
        helper.setText(R.id.tv_medal_name, item.name)
        helper.setAlpha(R.id.iv_medal, if (item.isOwn) 1f else 0.3f)
        ImageLoaderManager.withContext(mContext).loadUrl(item.icon).into(helper.getView(R.id.iv_medal))
    }
}
