/*
 * Wraps the JSON field red_point; any count above zero counts as news.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

class CafeGuestNews(
    @SerializedName("red_point") val redPoint: Int = 0
) {

    fun hasNews(): Boolean {
        return redPoint > 0
    }
}
