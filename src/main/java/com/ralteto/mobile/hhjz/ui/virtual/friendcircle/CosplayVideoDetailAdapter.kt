package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

/**
 * Pages of the cosplay video pager. The list is the activity's own, so every change to it must be
 * followed by a notify call. Each page's root carries its holder as tag, which is how the activity
 * finds the holder bound to a position. An Int payload rebinds one part of the overlay (see
 * [CosplayTikTokView.convertPart]).
 */
class CosplayVideoDetailAdapter(
    private val list: List<CosPlayCircle>,
    private val listener: CosplayTikTokView.ITikTokLogicListener?
) : RecyclerView.Adapter<CosplayVideoDetailAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The position this page was last bound to, -1 before the first bind. */
        var bindPosition = -1
        val coverView: ImageView = itemView.findViewById(R.id.coverView)
        val tikTokView: CosplayTikTokView = itemView.findViewById(R.id.tikTokView)

        init {
            itemView.tag = this
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cosplay_video_detail, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bindPosition = position
        ImageLoaderManager.withContext(holder.itemView.context).loadUrl(item.images.firstOrNull()?.imgSrc ?: "")
            .fitCenter().into(holder.coverView)
        holder.tikTokView.setupListener(listener)
        holder.tikTokView.convert(item, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        holder.bindPosition = position
        payloads.forEach {
            if (it is Int) holder.tikTokView.convertPart(it)
        }
    }
}
