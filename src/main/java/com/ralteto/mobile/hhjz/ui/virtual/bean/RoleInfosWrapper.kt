package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A role a clerk plays, as its edit page shows it, with whether it may be deleted (canDelete 1)
 * and the notice shown before deleting.
 */
class RoleInfosWrapper(
    val list: RoleInfo = RoleInfo(),
    val alert: String = "",
    @SerializedName("can_delete") val canDelete: Int = 0
) {
    /** starIndex 1: the role has no page of its own; 2: it has. */
    class RoleInfo(
        @SerializedName("star_name") val starName: String = "",
        var nick: String = "",
        @SerializedName("head_image") val headImage: String = "",
        val desc: String = "",
        val voice: String = "",
        @SerializedName("voice_time") val voiceTime: Int = 0,
        @SerializedName("star_index") val starIndex: Int = 1
    )
}
