package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** an OC in a user's main page list */
class OcItem(
    @SerializedName("oc_id")
    var ocId: Long = 0,
    var name: String = "",
    var icon: String = ""
)
