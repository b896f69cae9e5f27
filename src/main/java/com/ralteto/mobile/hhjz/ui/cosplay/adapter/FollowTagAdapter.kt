package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean

/** the YC tags the user follows; item_follow_tag binds it as variable 15 */
class FollowTagAdapter : BaseBindAdapter<FollowTagBean>(R.layout.item_follow_tag, 15)
