/*
 * Binds a mixed list of IFamilyMember items: member rows and section titles. Item types 0, 1 and 2
 * map to the member layout, and -1 and -2 map to the title layout. convert picks its branch by
 * Kotlin class, so each item's type code and its class must agree. Member rows can show a
 * tvRelieve button that reports clicks through the adapter's child click listener.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberTitle
import com.ralteto.mobile.hhjz.ui.family.bean.IFamilyMember
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyMemberNewAdapter(members: List<IFamilyMember>) :
        BaseMultiItemQuickAdapter<IFamilyMember, BaseViewHolder>(members) {

    /**
     * Read on each bind, so rows already on screen change only after they are bound again.
     */
    var showManagerBtn = false

    /**
     * BaseMultiItemQuickAdapter inflates the layout registered for the value each item reports as
     * its item type.
     */
    init {
        // member item types
        addItemType(0, R.layout.item_family_member_new)
        addItemType(1, R.layout.item_family_member_new)
        addItemType(2, R.layout.item_family_member_new)

        // title item types
        addItemType(-1, R.layout.item_family_member_title)
        addItemType(-2, R.layout.item_family_member_title)
    }

    override fun convert(holder: BaseViewHolder, item: IFamilyMember?) {
        if (item == null) {
            return
        }
        if (item is FamilyMember) {
            // item_family_member_new
            val headCpView = holder.getView<FamilyWithCPAvatarView>(R.id.ivHead)
            headCpView.setAvatars(item.memberHead, item.cpAvatar, jieZhiUrl = item.jieZhiUrl)

            holder.setText(R.id.tvPosition, item.getIdentityValue())
            holder.setText(R.id.tvLevel, "Lv" + item.level)
            holder.setBackgroundRes(R.id.tvPosition, when {
                item.isLeader() -> R.drawable.shape_leader_family
                item.isManager() -> R.drawable.shape_manager_family
                else -> 0
            })
            val mName = CjkTextUtils.ellipsize(item.memberName, 8, true)
            val cpName = CjkTextUtils.ellipsize(item.cpName, 8, true)
            val alignCenter = VerticalImageSpan(mContext, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
            holder.setText(R.id.tvName, SpanBuilder().append(mName).append(" ").appendImage("", alignCenter).append(" ").append(cpName))
            holder.setGone(R.id.tvPosition, item.getIdentityValue().isNotEmpty())
            // The button shows only for managers, and only while showManagerBtn is true.
            holder.setGone(R.id.tvRelieve, item.isManager() && showManagerBtn)
            // Routes tvRelieve taps to the adapter's item child click listener along with this
            // row's position.
            holder.addOnClickListener(R.id.tvRelieve)
        } else {
            // item_family_member_title
            val title = item as FamilyMemberTitle
            // With a count of 3, the manager title reads "群主、管理员 3人" and any other title reads "成员
            // 3人".
            if (title.isManagerTitle()) {
                holder.setText(R.id.tvMemberCount, "群主、管理员 " + title.getCount() + "人")
            } else {
                holder.setText(R.id.tvMemberCount, "成员 " + title.getCount() + "人")
            }
        }
    }
}
