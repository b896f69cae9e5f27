package com.ralteto.mobile.hhjz.ui.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Future-letter settings from the online parameters ("post_office_future").
 */
class PostOfficeFuture {
    @SerializedName("future_access_open")
    val futureAccessOpen: Boolean = false
}
