package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/** A post's likes or favorites changed: item is the post with its new counts. */
class PostCollectSuccessEvent(val item: SquareItemWrapper.SquareItem?)
