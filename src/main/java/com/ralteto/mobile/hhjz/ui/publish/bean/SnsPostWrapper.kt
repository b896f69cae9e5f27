package com.ralteto.mobile.hhjz.ui.publish.bean

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/** The post the server made from a publish or forward. */
class SnsPostWrapper(val post: SquareItemWrapper.SquareItem?)
