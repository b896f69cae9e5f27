package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP

/** the user's family CPs to pick from; item_family_cp_v2 binds it as variable 8 */
class FamilyCpV2Adapter : BaseBindAdapter<FamilyCP>(R.layout.item_family_cp_v2, 8)
