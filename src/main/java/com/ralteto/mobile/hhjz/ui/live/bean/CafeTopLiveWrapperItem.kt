package com.ralteto.mobile.hhjz.ui.live.bean

import com.google.gson.annotations.SerializedName

/**
 * A live room at the top of the cafe's guest page: its id and channel, title and host avatar.
 */
class CafeTopLiveWrapperItem(
    @SerializedName("live_id") val liveId: String = "",
    @SerializedName("channel_name") val channelName: String = "",
    val title: String = "",
    @SerializedName("head_img") val headImg: String = ""
)
