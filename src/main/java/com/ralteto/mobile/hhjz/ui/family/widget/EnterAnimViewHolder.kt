package com.ralteto.mobile.hhjz.ui.family.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer

/** the views of one entrance danmaku (layout_enter_anim): the name line, the avatar and the effect icon */
class EnterAnimViewHolder(itemView: View) : ViewCacheStuffer.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.tvEnterText)!!
    private val headView: ImageView = itemView.findViewById(R.id.ivEnterHead)!!
    private val iconView: ImageView = itemView.findViewById(R.id.ivEnterIcon)!!

    fun getTextView() = textView

    fun getHeadView() = headView

    fun getIconView() = iconView
}
