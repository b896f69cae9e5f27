package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosplayYcOcTikTokView

/**
 * The pages of an OC's or YC's video pager: each shows the video's first frame until the player
 * is put on it, with the post's overlay on top.
 */
class CosplayYcOcVideoDetailAdapter(
    private val list: List<CosPlayYcOcCircle>,
    private val listener: CosplayYcOcTikTokView.ITikTokLogicListener?
) : RecyclerView.Adapter<CosplayYcOcVideoDetailAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The position this page was last bound to, -1 before the first bind. */
        var bindPosition = -1
        val coverView: ImageView = itemView.findViewById(R.id.coverView)
        val tikTokView: CosplayYcOcTikTokView = itemView.findViewById(R.id.tikTokView)

        init {
            itemView.tag = this
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cosplay_ycoc_video_detail, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bindPosition = position
        ImageLoaderManager.withContext(holder.itemView.context)
            .loadUrl(item.imgVideoList?.firstOrNull()?.url ?: "")
            .fitCenter().into(holder.coverView)
        holder.tikTokView.setupListener(listener)
        holder.tikTokView.bindEntity(item, position)
    }
}
