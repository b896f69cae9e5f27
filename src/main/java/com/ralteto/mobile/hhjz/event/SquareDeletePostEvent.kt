package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/** a post was deleted; lists that show it remove it */
class SquareDeletePostEvent(val item: SquareItemWrapper.SquareItem?)
