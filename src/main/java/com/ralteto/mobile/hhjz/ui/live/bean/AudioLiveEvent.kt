package com.ralteto.mobile.hhjz.ui.live.bean

/**
 * A live room's news: type 1 means the room of channel closed.
 */
class AudioLiveEvent(val type: Int = 0, val channel: String = "")
