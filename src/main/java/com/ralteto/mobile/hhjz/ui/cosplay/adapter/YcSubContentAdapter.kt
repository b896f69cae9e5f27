package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean

/** the YCs of a YC play tab; item_yc_sub_content binds it as variable 38 */
class YcSubContentAdapter : BaseBindAdapter<YcActorBean>(R.layout.item_yc_sub_content, 38)
