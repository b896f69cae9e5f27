/*
 * Binds each GuardRank row: the nickname is shortened by CjkTextUtils, and the charm value and
 * server-given rankInt are shown as text. rankInt also picks a medal icon for the top three. The
 * avatar is set from the head image, pendant and certificate. It is registered as a child click
 * target, so the host handles avatar taps.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.login.bean.GuardRank
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class GuardRankAdapter : BaseQuickAdapter<GuardRank, BaseViewHolder>(R.layout.item_guard_rank) {

    private val positionMap = mutableMapOf<Int, Int>()

    override fun convert(helper: BaseViewHolder, item: GuardRank) {
        helper.setText(R.id.tv_nick, CjkTextUtils.ellipsize(item.nick, 6, true))
        helper.setText(R.id.tv_charm_val, item.charm.toString())
        val rank = item.rankInt
        helper.setText(R.id.tv_rank, "${rank}")
        val iv_rank = helper.getView<AppCompatImageView>(R.id.iv_rank)
        // Ranks above 3 hide the medal. The else branch covers every rank of 3 or below.
        when {
            rank > 3 -> helper.setVisible(R.id.iv_rank, false)
            else -> {
                // 1 and 2 get their own icons, and every other rank reaching here gets the
                // third-place icon. The same drawable is used as the error image.
                when (rank) {
                    1 -> ImageLoaderManager.withContext(mContext).
                        loadResource(R.drawable.ic_guard_rank_first).
                        setErrorResId(R.drawable.ic_guard_rank_first)
                        .into(iv_rank)
                    2 -> ImageLoaderManager.withContext(mContext).
                        loadResource(R.drawable.ic_guard_rank_second).
                        setErrorResId(R.drawable.ic_guard_rank_second).
                        into(iv_rank)
                    else -> ImageLoaderManager.withContext(mContext).
                        loadResource(R.drawable.ic_guard_rank_third).
                        setErrorResId(R.drawable.ic_guard_rank_third)
                        .into(iv_rank)
                }
                // Visibility is set in both branches because recycled holders may carry a hidden
                // medal from an earlier row.
                helper.setVisible(R.id.iv_rank, true)
            }
        }
        val amvRoleImg = helper.getView<AvatarMultiView>(R.id.amv_role_img)
        amvRoleImg.setData(item.headImage, item.avatarPendant, item.certificate)
        // Taps then reach the adapter's item-child click listener with this view's id, not the row
        // click.
        helper.addOnClickListener(R.id.amv_role_img)
    }
}
