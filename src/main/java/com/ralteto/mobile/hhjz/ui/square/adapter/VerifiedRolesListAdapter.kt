package com.ralteto.mobile.hhjz.ui.square.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralteto.mobile.hhjz.ui.common.widget.voice.WidgetMutiVerifiedVoice
import com.ralteto.mobile.hhjz.ui.virtual.bean.Param

/**
 * The roles of a verified talent, one voice row each (the rows VerifiedTalentListAdapter builds
 * inline); orderId is the talent's order.
 */
class VerifiedRolesListAdapter(private val orderId: Int = 0) : BaseQuickAdapter<Param, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(WidgetMutiVerifiedVoice(parent.context))

    override fun convert(helper: BaseViewHolder, item: Param) {
        (helper.itemView as WidgetMutiVerifiedVoice)
            .setLayout(orderId, item.starName, item.level, item.voice, item.voiceTime, item.h5)
    }
}
