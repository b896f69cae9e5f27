/*
 * Binds background rows. A row with a negative mid shows only the add text, while the others show
 * the image loaded from their url. Every row registers its root for child clicks, so taps on both
 * kinds reach the same child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.BackgroundImg

/**
 * Background images to pick or delete; the placeholder (mid < 0) adds one.
 */
class PersonalBgListAdapter : BaseQuickAdapter<BackgroundImg, BaseViewHolder>(R.layout.item_personal_bg) {
    override fun convert(helper: BaseViewHolder, item: BackgroundImg) {
        val isAdd = item.mid < 0
        helper.setGone(R.id.tv_add, isAdd)
        helper.setGone(R.id.iv_bg, !isAdd)
        // Skipping the load for the placeholder leaves its hidden image view untouched.
        if (!isAdd) {
            ImageLoaderManager.withContext(mContext).loadUrl(item.url).into(helper.getView(R.id.iv_bg))
        }
        helper.addOnClickListener(R.id.root)
    }
}
