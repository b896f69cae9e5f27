package com.ralteto.mobile.hhjz.ui.live.bean

import com.google.gson.annotations.SerializedName

/**
 * The theaters whose live room is open now.
 */
class LivingTheaterWrapper(@SerializedName("theater_list") val theaterList: List<Theater>? = null) {

    class Theater(
        @SerializedName("live_id") val liveId: String = "",
        @SerializedName("theater_id") val theaterId: Int = 0
    )
}
