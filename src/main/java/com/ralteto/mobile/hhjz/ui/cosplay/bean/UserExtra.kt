package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** the extra a cosplay group message carries: who sent it, as which OC or YC */
class UserExtra(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("identity_id") val identityId: String = "",
    @SerializedName("identity_type") val identityType: Int = 0
)
