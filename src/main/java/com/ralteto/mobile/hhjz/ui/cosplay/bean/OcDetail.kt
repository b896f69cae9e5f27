package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** an OC as its edit screen loads it */
class OcDetail(
    @SerializedName("oc_id")
    var ocId: String = "",
    var icon: String = "",
    var name: String = "",
    var desc: String = ""
)
