package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** a member named in a family notice, with the CP beside them */
class AsideMember(
    @SerializedName("member_id") val memberId: String = "",
    @SerializedName("member_name") val memberName: String = "",
    @SerializedName("cp_name") val cpName: String = ""
)
