package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBean

/** the OCs of an OC island tab; item_oc_island_baby binds it as variable 27 */
class OcBabyContentAdapter : BaseBindAdapter<OcBabyBean>(R.layout.item_oc_island_baby, 27)
