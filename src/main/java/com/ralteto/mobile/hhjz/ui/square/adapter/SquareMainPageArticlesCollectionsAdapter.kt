/*
 * Binds each article collection row to the collection layout: the title, a chapter line and a
 * cover image loaded by URL.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.square.bean.ArticlesCollectionWrapper
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * The article collections on a user's main page: cover, title and chapter count.
 */
class SquareMainPageArticlesCollectionsAdapter :
    BaseQuickAdapter<ArticlesCollectionWrapper, BaseViewHolder>(R.layout.item_anthology_collection) {
    override fun convert(helper: BaseViewHolder, item: ArticlesCollectionWrapper) {
        helper.setText(R.id.tv_title, item.title)
        // A non-empty desc replaces the chapter line; otherwise it is built from post_num, so
        // post_num 12 shows "共12章".
        helper.setText(R.id.chapter_num, item.desc.ifEmpty { "共${item.post_num}章" })
        // cover_img goes through ImageUrlUtils.resolveUrl before loading, with the default chat
        // image as placeholder.
        ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.cover_img))
            .setPlaceholderResId(R.drawable.chatlog_image_default)
            .into(helper.getView<ImageView>(R.id.cover))
    }
}
