package com.ralteto.mobile.hhjz.ui.square.bean

/** A page of followed users or fans. */
class FollowFansWrapper(val list: MutableList<SquareItemWrapper.SquareCreateInfo>?)
