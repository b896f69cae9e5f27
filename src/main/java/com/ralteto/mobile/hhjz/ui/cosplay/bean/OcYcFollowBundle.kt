package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import kotlinx.parcelize.Parcelize

/** whose follows or fans are listed: the id and its type (1 OC, 2 YC) */
@Parcelize
class OcYcFollowBundle(val id: String = "", val type: Int = 1) : BaseBundle()
