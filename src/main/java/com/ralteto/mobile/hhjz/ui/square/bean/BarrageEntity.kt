package com.ralteto.mobile.hhjz.ui.square.bean

/** One barrage line on a video: its text, colour ("" is white) and the moment it shows, in ms. */
class BarrageEntity(val text: String = "", val color: String = "", val show_at: Long = 0) {
    val timePointInMills get() = show_at
}
