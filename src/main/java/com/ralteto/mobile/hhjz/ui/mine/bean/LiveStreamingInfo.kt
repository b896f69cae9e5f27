package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Live streaming state of a square creator: live_status 1 while live, live_id the room.
 */
class LiveStreamingInfo(val live_status: Int = 0, val live_id: Int = 0)
