/*
 * Binds hot tag rows. Each row shows a cover image with a fallback drawable, the title, a
 * description built from the post and join counts, and a join button whose text, color and
 * background follow isFollow. Only the join button is registered for child clicks.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTag
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import java.util.Locale

class SquareHotTagsAdapter(list: MutableList<SquareHotTag>) :
    BaseQuickAdapter<SquareHotTag, BaseViewHolder>(R.layout.item_hot_tag_list, list) {

    override fun convert(helper: BaseViewHolder, hotTag: SquareHotTag) {
        // Views are looked up with findViewById on each bind rather than cached in the holder.
        with(helper.itemView) {
            val ivTag = findViewById<RoundedImageView>(R.id.ivTag)
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            val tvDesc = findViewById<TextView>(R.id.tvDesc)
            val tvFollowState = findViewById<TextView>(R.id.tvFollowState)

            // When the cover fails to load, icon_follow_default is shown instead.
            ImageLoaderManager.withContext(mContext).loadUrl(hotTag.getCover()).setErrorResId(R.drawable.icon_follow_default).into(ivTag)
            tvTitle.text = hotTag.getTitle()
            // Both counts pass through formatCountOrDefault before they are placed into the
            // description.
            tvDesc.text = String.format(Locale.CHINA, "", CountFormatter.formatCountOrDefault(hotTag.getPostNum(), ""), CountFormatter.formatCountOrDefault(hotTag.getJoinNum(), ""))
            //关注
            if (hotTag.isFollow) {
                //已关注
                tvFollowState.text = "已加入"
                tvFollowState.setTextColor(Color.parseColor("#B6B8C0"))
                tvFollowState.setBackgroundResource(R.drawable.bg_hot_tag_follow)
            } else {
                //未关注
                tvFollowState.text = "加入"
                tvFollowState.setTextColor(Color.parseColor("#FFB122"))
                tvFollowState.setBackgroundResource(R.drawable.bg_hot_tag_un_follow)
            }
        }

        // Taps on the join button reach the adapter's child click listener with this view's id, so
        // the listener can toggle the follow state.
        helper.addOnClickListener(R.id.tvFollowState)
    }
}
