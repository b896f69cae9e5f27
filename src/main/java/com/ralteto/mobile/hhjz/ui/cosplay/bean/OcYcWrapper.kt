/*
 * Holds the YC and OC lists read by Gson from "yuc_item" and "oc_item", and reports pending red
 * dots across both.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

class OcYcWrapper(
    @SerializedName("yuc_item")
    val ycList: List<YcBean>? = emptyList(),
    @SerializedName("oc_item")
    val ocList: List<OcBean>? = emptyList()
) {

    /**
     * 判断所有Oc和YC的红点数量
     * */
    fun hasRed(): Boolean {
        var redCount = 0
        // A null list is skipped through ?. and adds nothing to the total.
        ycList?.forEach {
            redCount += it.redDotCount
        }
        ocList?.forEach {
            redCount += it.redDotCount
        }

        // The sum decides, e.g. counts 0 and 2 give 2, so true.
        if (redCount > 0) {
            return true
        }

        return false
    }
}
