package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/** A post was forwarded: squareItem is the new post. */
class ForwardPostSuccessEvent(val squareItem: SquareItemWrapper.SquareItem)
