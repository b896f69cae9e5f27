package com.ralteto.mobile.hhjz.ui.contact.event

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType

/**
 * A star was added from the search or add-star screens: the screen that asked for it (enterType), the star,
 * and the position it was asked for (-1 when none).
 */
class AddStarSuccessEvent(val enterType: EnterType, val uStar: UStar, val position: Int)
