/*
 * Binds each ShopApp of the adapter's data to an item_shopping_app cell; convert runs once per
 * bound cell, loading the icon and setting the name.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * The shopping page's grid of apps and activities: each app's icon and name, as ShoppingAppAdapter
 * shows them.
 */
class ShoppingAdapter : BaseQuickAdapter<ShoppingAppWrapper.ShopApp, BaseViewHolder>(R.layout.item_shopping_app) {

    override fun convert(helper: BaseViewHolder, item: ShoppingAppWrapper.ShopApp) {
        // img_3x is passed through ImageUrlUtils.resolveUrl first, and the same default drawable
        // serves while loading and after a failed load, so a missing icon shows the default.
        ImageLoaderManager.withContext(mContext)
            .loadUrl(ImageUrlUtils.resolveUrl(item.img_3x))
            .setPlaceholderResId(R.drawable.shop_app_default)
            .setErrorResId(R.drawable.shop_app_default)
            .into(helper.getView<ImageView>(R.id.img_icon))
        helper.setText(R.id.tv_app_name, item.name)
    }
}
