/*
 * Fills each power-ranking row with a circular avatar, an optional pendant frame, the rank number,
 * the nickname and the contributed power. Views are reached through Kotlin synthetic properties on
 * the row's itemView.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import kotlinx.android.synthetic.main.item_theater_power_ranking.view.*
import java.util.Locale

class TheaterPowerRankAdapter(list: MutableList<TheaterRankEntity>) :
    BaseQuickAdapter<TheaterRankEntity, BaseViewHolder>(
        R.layout.item_theater_power_ranking,
        list
    ) {
    private var rankNum: Int = 0
    private var previousPowerVal: Long = 0

    override fun convert(helper: BaseViewHolder, entity: TheaterRankEntity) {
        // Runs inside the row's itemView so the synthetic ids (avatarView, wearView and the rest)
        // resolve against this row.
        with(helper.itemView) {
            ImageLoaderManager.withContext(mContext)
                .loadUrl(entity.headimage)
                .setPlaceholderResId(R.drawable.role_place_holder)
                .setErrorResId(R.drawable.role_place_holder)
                .setTransformation(GlideCircleTransform())
                .into(avatarView)

            val pendant = entity.avatar_pendant
            // A pendant is loaded only when one is present and is not the default one. Otherwise
            // the pendant view is hidden.
            if (pendant != null && !pendant.isDefault) {
                AvatarPendantUtils.loadPendant(mContext, wearView, pendant)
            } else {
                wearView.visibility = View.GONE
            }
            // The rank number comes from the entity's sort field, not from the adapter position.
            tv_rank_num.text = entity.sort.toString()
            nameView.text = entity.nick
            // %d adds no digit grouping, so a gift_power of 1200 shows as "贡献电力1200".
            val countTxt = String.format(Locale.CHINA, "贡献电力%d", entity.gift_power)
            msgView.text = countTxt

        }
    }
}
