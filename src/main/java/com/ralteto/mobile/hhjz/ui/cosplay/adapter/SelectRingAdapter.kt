package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing

/** the user's CP rings to pick from; item_select_ring binds it as variable 23 */
class SelectRingAdapter : BaseBindAdapter<MyRing>(R.layout.item_select_ring, 23)
