package com.ralteto.mobile.hhjz.ui.square.bean

/** The barrage lines of one stretch of a video. */
class BarrageWrapper(val list: List<BarrageEntity>?)
