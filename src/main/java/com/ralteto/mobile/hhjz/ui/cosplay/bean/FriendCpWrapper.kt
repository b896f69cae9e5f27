package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's own OCs and YCs and the other side's, to pick a CP from.
 */
class FriendCpWrapper(
    @SerializedName("self_list")
    val selfList: List<FriendCp>? = emptyList(),
    @SerializedName("oc_list")
    val ocList: List<FriendCp>? = emptyList(),
    @SerializedName("yc_list")
    val ycList: List<FriendCp>? = emptyList(),
    @SerializedName("is_angel")
    val isAngel: Boolean = false
)
