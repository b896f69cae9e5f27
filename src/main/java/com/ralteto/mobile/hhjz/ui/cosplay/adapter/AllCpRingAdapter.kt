package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean

/** the user's CPs and their rings; item_all_cp_ring binds cpRingBean (variable 4) */
class AllCpRingAdapter : BaseBindAdapter<CpRingBean>(R.layout.item_all_cp_ring, 4)
