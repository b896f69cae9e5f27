/*
 * Binds avatar cells for choosing a star while creating a theater, with the same three looks as
 * the star switcher but without names or margins: a footer add button, a selected avatar with its
 * mark, or a plain avatar. Aside stars show the fixed aside icon, while others load their head
 * image with the role avatar as the error image, all cropped to a circle.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.RoleHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils

class TheaterCreateStarSelectorAdapter : BaseQuickAdapter<TheaterStarEntity, BaseViewHolder>(R.layout.item_theater_star_selector) {
    override fun convert(helper: BaseViewHolder, item: TheaterStarEntity) {
        val ustar = item.ustar
        val view = helper.getView<ImageView>(R.id.ivStarAvatar)
        when {
            // The footer is tested first, so it wins over isSelected.
            item.isFooter -> {
                ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.ic_theater_add_star).setTransformation(CircleCrop()).into(view)
                helper.setGone(R.id.ivSelected, false)
            }
            item.isSelected -> {
                if (ChapterCreateUtils.isAside(ustar)) {
                    ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.ic_theater_aside).setTransformation(CircleCrop()).into(view)
                } else {
                    // A non-aside entry with a null ustar throws here.
                    ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ustar!!.headImg).setErrorResId(RoleHelper.getRoleAvatarRes(ustar.role_id)).setTransformation(CircleCrop()).into(view)
                }
                helper.setGone(R.id.ivSelected, true)
            }
            else -> {
                if (ChapterCreateUtils.isAside(ustar)) {
                    ImageLoaderManager.withContext(mContext).asBitmap().setResourceId(R.drawable.ic_theater_aside).setTransformation(CircleCrop()).into(view)
                } else {
                    ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ustar!!.headImg).setErrorResId(RoleHelper.getRoleAvatarRes(ustar.role_id)).setTransformation(CircleCrop()).into(view)
                }
                // The mark is hidden explicitly because a recycled cell may have shown it for a
                // selected star.
                helper.setGone(R.id.ivSelected, false)
            }
        }
    }
}
