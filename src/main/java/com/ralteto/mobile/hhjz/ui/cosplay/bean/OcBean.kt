package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * An OC of the user.
 */
class OcBean(
    @SerializedName("oc_id")
    val ocId: String = ""
) : IOcYc() {
    override fun getId(): String {
        return ocId
    }
}
