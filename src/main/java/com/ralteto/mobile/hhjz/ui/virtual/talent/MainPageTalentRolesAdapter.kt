package com.ralteto.mobile.hhjz.ui.virtual.talent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.ui.virtual.bean.Param

/**
 * The roles a clerk plays on the clerk's main page, each as its name and level; a tap on a row
 * reaches the host's child-click listener.
 */
class MainPageTalentRolesAdapter : BaseQuickAdapter<Param, BaseViewHolder>(R.layout.item_roles_playing2) {
    override fun convert(helper: BaseViewHolder, item: Param) {
        helper.setText(R.id.tvRoleNLvl, item.starName.toLmtStrLenFormat(6) + " " + item.level.toPrefixStrFormat("Lv"))
        helper.addOnClickListener(R.id.sdRoleNLvl)
    }
}
