package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.annotation.SuppressLint
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP

/** the user's family CPs to pick from; item_family_cp_v2 binds it as variable 8 */
class FamilyCpV2Adapter : BaseBindAdapter<FamilyCP>(R.layout.item_family_cp_v2, 8) {

    /** the row that shows the check mark; -1 for none */
    var selectPosition = -1
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BindViewHolder, item: FamilyCP) {
        super.convert(helper, item)
        helper.setGone(R.id.imgSelect, selectPosition == helper.layoutPosition)
    }
}
