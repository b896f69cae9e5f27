/*
 * Fills each recommended-family row with the family icon, name, level, leader, member count and an
 * apply label.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamily
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

/** the families the main page recommends: cover, name, level, leader, members, and whether the user applied */
class RecommendFamilyAdapter : BaseQuickAdapter<RecommendFamily, BaseViewHolder>(R.layout.item_recommend_family) {
    override fun convert(helper: BaseViewHolder, item: RecommendFamily) {
        // Only the family icon is passed, as the first argument.
        helper.getView<AvatarMultiView>(R.id.avatarView).setData(item.icon, "", "")
        helper.setText(R.id.tvName, item.name)
        // Converted to text because an Int passed to setText would be read as a string resource
        // id.
        helper.setText(R.id.tvLevel, item.level.toString())
        helper.setText(R.id.tvLeader, item.leaderName)
        // The count gets the 人 suffix, so num 12 shows as "12人".
        helper.setText(R.id.tvAmount, "${item.num}人")
        // isJoin chooses between the applied label and the apply-to-join label.
        helper.setText(R.id.tvJoin, if (item.isJoin) "已申请" else "申请加入")
    }
}
