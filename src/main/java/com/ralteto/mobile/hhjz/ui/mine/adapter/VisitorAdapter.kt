/*
 * Binds each visitor's nickname, visit-time text and avatar. The red dot shows only when isNew()
 * holds for the visit, and it is set on every bind so reused rows keep no stale mark.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorWrapper

/**
 * Visitors of the user's home page; a new visit carries a mark.
 */
class VisitorAdapter : BaseQuickAdapter<VisitorWrapper.Visit, BaseViewHolder>(R.layout.item_visitor) {
    override fun convert(helper: BaseViewHolder, item: VisitorWrapper.Visit) {
        helper.setText(R.id.tv_name, item.nick)
        helper.setText(R.id.tv_time, item.timeStr)
        helper.setGone(R.id.iv_red_point, item.isNew())
        ImageLoaderManager.withContext(mContext).loadUrl(item.headimage).into(helper.getView(R.id.iv_avatar))
    }
}
