package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean

/** a user's OCs to pick from; item_select_oc_cosplay_by_snuid binds it as variable 27 */
class SelectCosplayBySnuidAdapter : BaseBindAdapter<OcBean>(R.layout.item_select_oc_cosplay_by_snuid, 27)
