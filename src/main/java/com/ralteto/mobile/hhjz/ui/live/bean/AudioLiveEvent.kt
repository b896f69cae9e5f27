package com.ralteto.mobile.hhjz.ui.live.bean

/**
 * A live room's news: type 1 means the room of channel (of theater theaterId, live liveId) closed,
 * type 2 that it started.
 */
class AudioLiveEvent(
    val type: Int = 0,
    val channel: String = "",
    val theaterId: String = "",
    val liveId: String = ""
) {
    val isStart: Boolean get() = type == 2
    val isFinish: Boolean get() = type == 1
    val theaterIdInt: Int get() = theaterId.toIntOrNull() ?: 0
}
