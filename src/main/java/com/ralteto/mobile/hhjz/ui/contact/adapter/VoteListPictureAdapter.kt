/*
 * Shows the picture of each voted image or gif reply in a grid cell.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.ReplyGif
import com.ralteto.mobile.hhjz.bean.ReplyImage
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatImageLoader
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

/**
 * The pictures (images and gifs) of a star's voted replies, in a grid.
 */
class VoteListPictureAdapter(data: List<ChatLog>) : BaseQuickAdapter<ChatLog, BaseViewHolder>(R.layout.item_vote_picture, data) {
    override fun convert(helper: BaseViewHolder, item: ChatLog) {
        // A "gif" type parses the value as ReplyGif, and any other type as ReplyImage. A parse
        // that yields null leaves the url null.
        val url = if (item.type == "gif") {
            JsonUtils.fromJson(item.value, ReplyGif::class.java)?.img_src
        } else {
            JsonUtils.fromJson(item.value, ReplyImage::class.java)?.img_src
        }
        // The url is resolved before ChatImageLoader loads it into the cell.
        ChatImageLoader.loadImage(mContext, ImageUrlUtils.resolveUrl(url), helper.getView<ImageView>(R.id.iv_vote_picture))
    }
}
