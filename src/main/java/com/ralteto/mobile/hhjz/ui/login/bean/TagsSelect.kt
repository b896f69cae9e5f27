package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * A clerk's tag; localChecked marks the one chosen on this device.
 */
class TagsSelect(
    @SerializedName("t_id") val tId: Int = 0,
    @SerializedName("t_name") val tName: String = "",
    var localChecked: Boolean = false
)
