package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** the user's sugar, the toffee it would exchange for, and the page that tells how to get sugar */
class SugarInfo(
    @SerializedName("sugar_count") val sugarCount: Float = 0f,
    @SerializedName("toffee_count") val toffeeCount: Float = 0f,
    @SerializedName("change_h5") val changeH5: String = ""
)
