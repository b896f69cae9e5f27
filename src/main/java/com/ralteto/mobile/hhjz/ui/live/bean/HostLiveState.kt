package com.ralteto.mobile.hhjz.ui.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the user hosts a live room now (liveStatus 1) and which; pos is the list position the
 * request was made for.
 */
class HostLiveState(
    @SerializedName("live_status") val liveStatus: Int = 0,
    @SerializedName("live_id") val liveId: String = "",
    var pos: Int = 0
)
