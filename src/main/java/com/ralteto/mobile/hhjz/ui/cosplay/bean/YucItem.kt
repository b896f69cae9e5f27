package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a YC in a user's main page list */
class YucItem(
    @SerializedName("yuc_id")
    var yucId: Long = 0,
    var name: String = "",
    var icon: String = ""
)
