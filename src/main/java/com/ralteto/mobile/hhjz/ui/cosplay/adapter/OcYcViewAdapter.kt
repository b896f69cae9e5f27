/*
 * Lists the user's OCs or YCs, each row showing a head loaded from its icon url, a name and an
 * unread badge. Rows are filled only by convert.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.IOcYc
import javax.inject.Inject

/** the user's OCs or YCs on the mine page: head, name and unread count */
class OcYcViewAdapter @Inject constructor() : BaseQuickAdapter<IOcYc, BaseViewHolder>(R.layout.item_oc_yc_view) {
    override fun convert(helper: BaseViewHolder, item: IOcYc) {
        // The default avatar shows while the head loads.
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.icon)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.name)
        // The text is set on every bind, but the badge shows only when the count is above 0; 0 or
        // a negative count hides it.
        helper.setText(R.id.redDot, item.redDotCount.toString())
        helper.setGone(R.id.redDot, item.redDotCount > 0)
    }
}
