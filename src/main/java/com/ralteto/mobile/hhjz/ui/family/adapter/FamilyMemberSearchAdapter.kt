/*
 * Binds a flat list of FamilyMember rows into item_family_member_new, the row layout the mixed
 * member list also uses. Each row gets avatars, a level label, a name line joining both names
 * around an icon, and a role badge. showManagerBtn starts as true, so manager rows show tvRelieve
 * unless it is switched off.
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

class FamilyMemberSearchAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_member_new) {
    var showManagerBtn = true
    override fun convert(holder: BaseViewHolder, item: FamilyMember?) {
        if (item == null) {
            return
        }

        val headCpView = holder.getView<FamilyWithCPAvatarView>(R.id.ivHead)
        headCpView.setAvatars(item.memberHead, item.cpAvatar, jieZhiUrl = item.jieZhiUrl)
        holder.setText(R.id.tvPosition, item.getIdentityValue())
        holder.setText(R.id.tvLevel, "Lv" + item.level)
        val memberName = CjkTextUtils.ellipsize(item.memberName, 8, true)
        val cpName = CjkTextUtils.ellipsize(item.cpName, 8, true)
        val alignCenter = VerticalImageSpan(mContext, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
        holder.setText(R.id.tvName, SpanBuilder().append(memberName).append(" ").appendImage("", alignCenter).append(" ").append(cpName))
        // A true flag makes the view visible and false sets it GONE, so the badge shows only when
        // the identity text is not empty.
        holder.setGone(R.id.tvPosition, item.getIdentityValue().isNotEmpty())
        holder.setGone(R.id.tvRelieve, item.isManager() && showManagerBtn)

        // Rows with neither a leader nor a manager role get resource 0, which removes any
        // background kept from a recycled view.
        holder.setBackgroundRes(R.id.tvPosition, when {
            item.isLeader() -> R.drawable.shape_leader_family
            item.isManager() -> R.drawable.shape_manager_family
            else -> 0
        })
    }
}
