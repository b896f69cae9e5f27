/*
 * Binds each shielded user's nickname and avatar. It registers both the cancel button and the
 * avatar for child clicks, so one child-click listener gets both taps and must tell them apart by
 * view id.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.ShieldUserWrapper

/**
 * Shielded users; the avatar opens the user's page and the button lifts the shield.
 */
class ShieldUserAdapter : BaseQuickAdapter<ShieldUserWrapper.ShieldUser, BaseViewHolder>(R.layout.item_shield_user) {
    override fun convert(helper: BaseViewHolder, item: ShieldUserWrapper.ShieldUser) {
        helper.setText(R.id.tv_name, item.nick)
        ImageLoaderManager.withContext(mContext).loadUrl(item.headimage).into(helper.getView(R.id.avatar))
        helper.addOnClickListener(R.id.tv_cancel_shield, R.id.avatar)
    }
}
