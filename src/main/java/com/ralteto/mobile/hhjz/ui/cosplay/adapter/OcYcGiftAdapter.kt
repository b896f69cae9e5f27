package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean

/** the gifts an OC or YC received; item_oc_yc_gift binds it as variable 33 */
class OcYcGiftAdapter : BaseBindAdapter<OcYcGiftBean>(R.layout.item_oc_yc_gift, 33)
