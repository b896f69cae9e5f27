/*
 * Binds FamilyMember rows into item_family_member: avatars, a level label, a name line joining the
 * member and cp names around an icon, and a role badge whose shape and visibility follow the
 * member's identity.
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

class FamilyMemberAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_member) {
    var showJieZhi = false
    override fun convert(holder: BaseViewHolder, item: FamilyMember?) {
        if (item == null) {
            return
        }

        val headCpView = holder.getView<FamilyWithCPAvatarView>(R.id.ivHead)
        // With showJieZhi false the avatar view gets an empty jieZhiUrl instead of the member's
        // own.
        headCpView.setAvatars(item.memberHead, item.cpAvatar, jieZhiUrl = if (showJieZhi) item.jieZhiUrl else "")
        holder.setText(R.id.tvPosition, item.getIdentityValue())
        holder.setText(R.id.tvLevel, "Lv" + item.level)
        val name = CjkTextUtils.ellipsize(item.memberName, 8, true)
        val cpName = CjkTextUtils.ellipsize(item.cpName, 8, true)
        val alignCenter = VerticalImageSpan(mContext, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
        holder.setText(R.id.tvName, SpanBuilder().append(name).append(" ").appendImage("", alignCenter).append(" ").append(cpName))
        // Anyone who is neither leader nor manager gets resource 0, which clears a background left
        // over from a recycled row.
        holder.setBackgroundRes(R.id.tvPosition, when {
            item.isLeader() -> R.drawable.shape_leader_family
            item.isManager() -> R.drawable.shape_manager_family
            else -> 0
        })
        // A true flag shows the view and false sets it GONE, so the badge appears only when the
        // identity text is not empty.
        holder.setGone(R.id.tvPosition, item.getIdentityValue().isNotEmpty())
    }
}
