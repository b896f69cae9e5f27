package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An OC or YC (identity 1 OC, 2 YC) that can be chosen as a CP partner.
 */
@Parcelize
class FriendCp(
    var id: String = "",
    var name: String = "",
    var head: String = "",
    @SerializedName("head_wear")
    var headWer: String = "",
    /** the certification mark shown on the head */
    var authentication: String = "",
    var identity: Int = 0,
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("cp_value")
    var cpValue: String = "",
    @SerializedName("has_cp")
    private var cp: Boolean = false,
    @SerializedName("has_send")
    private var send: Boolean = false,
    @SerializedName("is_self")
    private var self: Boolean = false
) : Parcelable {
    fun hasCp() = cp
    fun hasSend() = send
    fun isSelf() = self
    fun isOC() = identity == 1
    fun isYC() = identity == 2
}
