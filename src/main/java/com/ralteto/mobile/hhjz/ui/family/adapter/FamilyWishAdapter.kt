/*
 * Binds family member rows with a combined avatar view for member and partner, a position label, a
 * level and a name line that joins the member and partner names around an icon. Every field is set
 * on each bind because holders are reused. The adapter registers no child clicks.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyWishAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_member_new) {

    override fun convert(holder: BaseViewHolder, item: FamilyMember?) {
        item?.let {
            holder.apply {
                // Padding is reset to zero on each bind, which overrides any padding from the item
                // layout.
                itemView.setPadding(0, 0, 0, 0)
                // Member head, partner avatar, touShiUrl and jieZhiUrl are passed to the avatar
                // view in that order.
                getView<FamilyWithCPAvatarView>(R.id.ivHead).setAvatars(it.memberHead, it.cpAvatar, it.touShiUrl, it.jieZhiUrl)
                setText(R.id.tvPosition, it.identityValue)
                setText(R.id.tvLevel, "Lv${it.level}")
                // Leader is checked first, so a member flagged as both leader and manager gets the
                // leader background. Everyone else gets 0, which clears the background.
                val bg = when {
                    it.isLeader -> R.drawable.shape_leader_family
                    it.isManager -> R.drawable.shape_manager_family
                    else -> 0
                }
                setBackgroundRes(R.id.tvPosition, bg)

                // Each name is shortened with a limit of 8 before the two are joined.
                val memberName = CjkTextUtils.ellipsize(it.memberName, 8, true)
                val cpName = CjkTextUtils.ellipsize(it.cpName, 8, true)
                val imageSpan = VerticalImageSpan(mContext, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
                // The text reads: member name, space, centred icon, space, partner name.
                // appendImage is given an empty string as its text.
                setText(
                    R.id.tvName,
                    SpanBuilder()
                        .append(memberName)
                        .append(" ")
                        .appendImage("", imageSpan)
                        .append(" ")
                        .append(cpName)
                )

                val isNotEmpty = it.identityValue.isNotEmpty()
                // The position label's visibility follows whether identityValue has text, whatever
                // background was chosen above.
                setGone(R.id.tvPosition, isNotEmpty)
            }
        }
    }

}
