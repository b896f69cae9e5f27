/*
 * Binds a star switcher list, one avatar cell per TheaterStarEntity. Each bind picks one of three
 * looks: an add button for the footer entry, a highlighted cell with a selection mark for the
 * selected star, or a plain cell. Aside stars get a fixed aside icon instead of their head image.
 * One top margin kept in the adapter is applied to every cell, so setTopMargin must run before
 * cells are bound, or be followed by a refresh, to reach cells already on screen.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.RoleHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils

class StarSwitchAdapter : BaseQuickAdapter<TheaterStarEntity, BaseViewHolder>(R.layout.item_star_switch) {
    private var marginTop = 0
    override fun convert(holder: BaseViewHolder, theaterStarEntity: TheaterStarEntity) {
        val ustar: UStar? = theaterStarEntity.ustar
        val view = holder.getView<ImageView>(R.id.ivStar)
        // Footer is checked first, so a footer entry never shows the selection mark even when it
        // is also flagged as selected.
        if (theaterStarEntity.isFooter) {
            ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.ic_theater_add_star).setTransformation(CircleCrop()).into(view)
            holder.setText(R.id.tvStarName, "")
            holder.setGone(R.id.ivSelected, false)
        } else if (theaterStarEntity.isSelected) {
            if (ChapterCreateUtils.isAside(ustar)) {
                ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.ic_theater_aside).setTransformation(CircleCrop()).into(view)
                holder.setText(R.id.tvStarName, "")
            } else {
                // Non-aside entries must carry a ustar, because a null one throws here; if the
                // head image fails to load, the role's default avatar is shown instead.
                ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ustar!!.headImg).setErrorResId(RoleHelper.getRoleAvatarRes(ustar.role_id)).setTransformation(CircleCrop()).into(view)
                holder.setText(R.id.tvStarName, ustar.star_nick)
            }
            holder.setGone(R.id.ivSelected, true)
        } else {
            if (ChapterCreateUtils.isAside(ustar)) {
                ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.ic_theater_aside).setTransformation(CircleCrop()).into(view)
                holder.setText(R.id.tvStarName, "")
            } else {
                ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ustar!!.headImg).setErrorResId(RoleHelper.getRoleAvatarRes(ustar.role_id)).setTransformation(CircleCrop()).into(view)
                holder.setText(R.id.tvStarName, ustar.star_nick)
            }
            holder.setGone(R.id.ivSelected, false)
        }
        // The margin is written on every bind because cells are recycled; with the default of 0 no
        // top gap is added.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.setMargins(0, marginTop, 0, 0)
    }

    fun setTopMargin(margin: Int) {
        marginTop = margin
    }
}
