/*
 * Binds ranked family member rows. The first three layout positions get medal drawables, and later
 * rows show their rankPosition number. Each row also gets a role tag, an avatar pair with wear,
 * and one line joining the member and CP names around an icon.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.family.widget.setRightCompoundDrawable
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyCapitalAdapter : BaseBindAdapter<FamilyCapital>(R.layout.item_family_capital, 7) {

    override fun convert(helper: BindViewHolder, item: FamilyCapital) {
        super.convert(helper, item)
        val avatarView = helper.getView<FamilyWithCPAvatarView>(R.id.avatarView)
        val tvRank = helper.getView<TextView>(R.id.tvRankPos)
        // Cleared first because a recycled view may still hold a rank number from an earlier row.
        tvRank.text = ""
        // The top three are chosen by layout position, not by rankPosition. For example, position
        // 4 removes the drawable by passing 0 and shows its own rankPosition.
        when(helper.layoutPosition){
            0 -> {
                tvRank.setRightCompoundDrawable(R.drawable.ic_capital_first)
            }
            1 -> {
                tvRank.setRightCompoundDrawable(R.drawable.ic_capital_second)
            }
            2->{
                tvRank.setRightCompoundDrawable(R.drawable.ic_capital_third)
            }
            else ->{
                tvRank.setRightCompoundDrawable(0)
                tvRank.text = item.rankPosition.toString()
            }
        }

        helper.setText(R.id.tvPosition, item.identityValue)
        helper.setGone(R.id.tvPosition, item.identityValue.isNotEmpty())
        // Leader takes precedence over manager. A member who is neither keeps 0, which removes any
        // background left on a recycled view.
        var bgId = 0
        if (item.isLeader) {
            bgId = R.drawable.shape_leader_family
        }else if (item.isManager) {
            bgId = R.drawable.shape_manager_family
        }
        helper.setBackgroundRes(R.id.tvPosition,  bgId)
        avatarView.setAvatars(item.memberHead, item.cpAvatar, item.touShiUrl, item.jieZhiUrl)
        // Both names are cut with the same limit of 8 before forming one span: member name, space,
        // CP image, space, CP name.
        val memberName = CjkTextUtils.ellipsize(item.memberName, 8, true)
        val cpNickName = CjkTextUtils.ellipsize(item.cpName, 8, true)
        val imageSpan = VerticalImageSpan(mContext, R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER)
        helper.setText(R.id.tvNameWithCP, SpanBuilder().append(memberName).append(" ")
            .appendImage("", imageSpan).append(" ").append(cpNickName))
    }
}
