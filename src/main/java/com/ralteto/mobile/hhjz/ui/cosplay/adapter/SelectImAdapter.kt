package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp

/** the identities the user can chat as; item_select_oc_cosplay binds it as variable 17 */
class SelectImAdapter : BaseBindAdapter<FriendCp>(R.layout.item_select_oc_cosplay, 17)
