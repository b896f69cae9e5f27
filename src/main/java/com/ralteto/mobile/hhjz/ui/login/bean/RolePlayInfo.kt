package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * One role a talent plays: its voice sample and review status.
 */
class RolePlayInfo(
    val id: Int = 0,
    val name: String = "",
    var voice: String = "",
    @SerializedName("voice_time") var voiceTime: Int = 0,
    var status: Int = 0
)
