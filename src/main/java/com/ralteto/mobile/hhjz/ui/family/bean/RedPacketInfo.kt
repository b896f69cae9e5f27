package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** a family red packet as the IM asks for it: the member who sent it and its wish, as the open dialog shows them */
class RedPacketInfo(
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("user_head")
    val userHead: String = "",
    val desc: String = ""
)
