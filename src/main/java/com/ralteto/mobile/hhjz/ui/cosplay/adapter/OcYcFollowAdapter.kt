package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBean

/** an OC's or YC's follows or fans; item_oc_yc_follow binds it as variable 32 */
class OcYcFollowAdapter : BaseBindAdapter<OcYcFollowBean>(R.layout.item_oc_yc_follow, 32)
