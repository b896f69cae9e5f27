/*
 * Binds followed-user rows: an avatar with an optional pendant and certification icon, a shortened
 * nick with a role badge and a shortened description. When showActionButtons is set, each row also
 * gets a follow button whose label and selected state come from is_follow and is_mutual_follow.
 * Taps on that button reach the adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.widget.setRightCompoundDrawable
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import kotlinx.android.synthetic.main.item_follow_user.view.*

open class FollowUserAdapter(list: List<SquareItemWrapper.SquareCreateInfo>, res: Int = R.layout.item_follow_user) : BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, BaseViewHolder>(res, list) {

    // This is off by default, which hides the follow button on every row.
    var showActionButtons = false

    override fun convert(helper: BaseViewHolder, entity: SquareItemWrapper.SquareCreateInfo) {
        helper.run {
            itemView.apply {
                getView<AvatarMultiView>(R.id.avatarView).let {
                    // For Yc and Oc entries, the pendant and certification slots get empty strings
                    // instead of the entity's values.
                    if (entity.isYc() || entity.isOc()) {
                        it.setData(entity.headimage, "", "")
                    } else {
                        it.setData(entity.headimage, entity.avatar_pendant, entity.certification_info?.icon)
                    }
                }

                titleView.text = CjkTextUtils.ellipsize(entity.nick, 6, true)

                // The cases are checked in order, so an angel entry that also reports Oc or Yc
                // gets the angel badge. The value is 0 when no role matches.
                val rightDrawableId = when {
                    entity.isAngel() -> R.drawable.ic_follow_angel
                    entity.isOc() -> R.drawable.ic_follow_oc
                    entity.isYc() -> R.drawable.ic_follow_yc
                    else -> 0
                }

                titleView.setRightCompoundDrawable(rightDrawableId, 5f)

                // Descriptions over 15 characters keep their first 15 plus "...", so a
                // 20-character text becomes 15 characters and three dots. Shorter or null
                // descriptions pass through unchanged.
                descView.text = entity.desc?.takeIf { it.length > 15 }?.let { "${it.substring(0, 15)}..." } ?: entity.desc

                if (showActionButtons) {
                    val isMutualFollow = entity.is_mutual_follow && entity.is_follow
                    if (isMutualFollow) {
                        actionView.isSelected = true
                        actionView.text = "互相关注"
                    } else if (!entity.is_mutual_follow && entity.is_follow) {
                        actionView.isSelected = true
                        actionView.text = "已关注"
                    } else {
                        actionView.isSelected = false
                        actionView.text = "关注"
                    }
                    actionView.visibility = View.VISIBLE
                } else {
                    actionView.visibility = View.GONE
                }
            }

            // The listener is registered on every bind, even when the button is gone.
            addOnClickListener(R.id.actionView)
        }
    }
}
