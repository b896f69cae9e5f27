package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * A game a talent can play with guests; check is the pick on this device.
 */
class TalentGameInfo(
    @SerializedName("s_id") val sId: Int = 0,
    @SerializedName("s_name") val sName: String = "",
    var check: Boolean = false
)
