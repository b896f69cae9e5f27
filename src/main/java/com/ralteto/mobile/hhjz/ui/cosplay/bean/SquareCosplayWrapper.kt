package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a user's OCs and YCs, as his main page lists them */
class SquareCosplayWrapper(
    @SerializedName("oc_item")
    var ocItem: MutableList<OcItem>? = null,
    @SerializedName("yuc_item")
    var yucItem: MutableList<YucItem>? = null
)
