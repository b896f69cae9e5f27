package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import kotlinx.parcelize.Parcelize

/** the OC being edited (null when one is added) and whether the screen adds one */
@Parcelize
class OcInfoBundle(val ocInfo: OcInfo? = null, val isAdd: Boolean = true) : BaseBundle()
