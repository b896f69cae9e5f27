/*
 * YC item whose id is read from "yuc_id" and returned by the IOcYc getId override.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

class YcBean(
    @SerializedName("yuc_id")
    val ycId: String = ""
) : IOcYc() {

    override fun getId(): String {
        return ycId
    }
}
