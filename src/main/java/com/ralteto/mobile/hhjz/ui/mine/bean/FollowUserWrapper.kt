package com.ralteto.mobile.hhjz.ui.mine.bean

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/**
 * A page of followed (or searched) users.
 */
class FollowUserWrapper(var list: MutableList<SquareItemWrapper.SquareCreateInfo> = mutableListOf())
