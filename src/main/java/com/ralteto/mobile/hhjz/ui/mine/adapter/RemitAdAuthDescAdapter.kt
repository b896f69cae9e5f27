/*
 * Binds each VIP right from the list given at construction. The title and description go in as
 * text, and the icon url is loaded into iv_icon through ImageLoaderManager with the adapter's
 * context. This adapter sets up no click handling.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.VIPAuthEntity

/**
 * Lists the rights of the VIP service, each with its icon, title and description.
 */
class RemitAdAuthDescAdapter(list: List<VIPAuthEntity>) :
    BaseQuickAdapter<VIPAuthEntity, BaseViewHolder>(R.layout.item_remit_ad_auth_desc, list) {

    override fun convert(helper: BaseViewHolder, item: VIPAuthEntity) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_desc, item.desc)
        ImageLoaderManager.withContext(mContext).loadUrl(item.icon).into(helper.getView<ImageView>(R.id.iv_icon))
    }
}
