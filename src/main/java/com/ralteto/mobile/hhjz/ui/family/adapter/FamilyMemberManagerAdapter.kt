/*
 * Binds FamilyMember rows that carry a selection checkbox for managing members. selectedList holds
 * data indices, each found as the holder's layout position minus headerLayoutCount. Both full
 * binds and "select" payload refreshes read it, and getSelectedData turns it back into members.
 * isLeader decides which rows may show a checkbox.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyMemberManagerAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_member_manager) {
    /**
     * Holds data indices, not adapter positions: with one header, the row at layout position 3 is
     * index 2.
     */
    val selectedList = mutableListOf<Int>()
    var isLeader = false

    private fun convertPart(holder: BaseViewHolder, item: FamilyMember?, payload: Any) {
        // Only a String payload equal to "select" does anything; any other payload or a null item
        // leaves the row as it was bound.
        if (item != null && payload is String && payload == "select") {
            val view = holder.getView<CheckBox>(R.id.checkBox)
            view.isChecked = selectedList.contains(holder.layoutPosition - headerLayoutCount)
        }
    }

    fun clear(){
        // Does not notify the adapter, so checkboxes keep their state until their rows are bound
        // again.
        selectedList.clear()
    }

    override fun convert(holder: BaseViewHolder, item: FamilyMember?) {
        if (item == null) {
            return
        }

        val view = holder.getView<CheckBox>(R.id.checkBox)
        view.isChecked = selectedList.contains(holder.layoutPosition - headerLayoutCount)

        val headCpView = holder.getView<FamilyWithCPAvatarView>(R.id.ivHead)
        headCpView.setAvatars(item.memberHead, item.cpAvatar, jieZhiUrl = item.jieZhiUrl)
        holder.setText(R.id.tvPosition, item.getIdentityValue())
        holder.setText(R.id.tvLevel, "Lv" + item.level)
        val mName = CjkTextUtils.ellipsize(item.memberName, 8, true)
        val cpName = CjkTextUtils.ellipsize(item.cpName, 8, true)
        val alignCenter = VerticalImageSpan(mContext, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
        holder.setText(R.id.tvName, SpanBuilder().append(mName).append(" ").appendImage("", alignCenter).append(" ").append(cpName))
        holder.setBackgroundRes(R.id.tvPosition, when {
            item.isLeader() -> R.drawable.shape_leader_family
            item.isManager() -> R.drawable.shape_manager_family
            else -> 0
        })
        holder.setGone(R.id.tvPosition, item.getIdentityValue().isNotEmpty())

        // When isLeader is true, every non-leader row gets a checkbox; otherwise only rows that
        // are neither leader nor manager do, since a true setGone flag shows the view.
        if (isLeader){
            holder.setGone(R.id.checkBox, !item.isLeader())
        } else {
            holder.setGone(R.id.checkBox, !item.isLeader() && !item.isManager())
        }
    }

    /**
     * Results follow data order, not selection order, and an index past the end of data matches
     * nothing.
     */
    fun getSelectedData() = data.filterIndexed { index, _ -> selectedList.contains(index) }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Empty payloads mean a full bind; otherwise only the first payload is passed on.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // partial refresh: only the check state is updated
            convertPart(holder, getItem(position - headerLayoutCount), payloads[0])
        }
    }

}
