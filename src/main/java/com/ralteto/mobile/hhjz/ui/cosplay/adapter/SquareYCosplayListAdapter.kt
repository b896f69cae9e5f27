/*
 * Binds each YucItem of a user's YC list to an item_square_cosplay row, loading its icon into the
 * avatar view and writing its name beneath it.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YucItem

/** a user's YCs on the user's main page: head and name */
class SquareYCosplayListAdapter(data: List<YucItem>) : BaseQuickAdapter<YucItem, BaseViewHolder>(R.layout.item_square_cosplay, data) {
    override fun convert(helper: BaseViewHolder, item: YucItem) {
        // The loader uses the adapter's context, and default_avatar stands in while the icon
        // loads.
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.icon)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.name)
    }
}
