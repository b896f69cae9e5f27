package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import kotlinx.parcelize.Parcelize

/** the OC or YC (type 1 OC, 2 YC) whose received gifts are listed */
@Parcelize
class OcYcGiftBundle(val id: String = "", val type: Int = 0) : BaseBundle()
