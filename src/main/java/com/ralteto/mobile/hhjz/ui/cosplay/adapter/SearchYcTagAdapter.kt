/*
 * Lists YC tags found by name, each row marked as followed or not. The follow label and its colour
 * switch on isFollowed.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcTagBean

/** YC tags found by name, each marked followed or not */
class SearchYcTagAdapter : BaseQuickAdapter<SearchYcTagBean, BaseViewHolder>(R.layout.item_search_yc_tag) {
    override fun convert(helper: BaseViewHolder, item: SearchYcTagBean) {
        // A tag named "abc" shows as "#abc".
        helper.setText(R.id.tvName, "#" + item.name)
        // Followed tags read "followed" in grey; the others read "follow" in dark text.
        helper.setText(R.id.tvFollow, if (item.isFollowed) "已关注" else "关注")
        helper.setTextColor(R.id.tvFollow, Color.parseColor(if (item.isFollowed) "#BCC1CC" else "#262A33"))
    }
}
