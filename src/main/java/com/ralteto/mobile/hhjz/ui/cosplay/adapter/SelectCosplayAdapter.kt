package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp

/** the identities to pick a cosplay from; item_select_oc_cosplay binds it as variable 17 */
class SelectCosplayAdapter : BaseBindAdapter<FriendCp>(R.layout.item_select_oc_cosplay, 17)
