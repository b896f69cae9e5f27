package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one YC in a YC play list: its avatar, name, its player's avatar, last words and activity */
class YcActorBean(
    @SerializedName("yc_id")
    var ycId: String = "",
    @SerializedName("yc_name")
    var ycName: String = "",
    @SerializedName("yc_head")
    var ycHead: String = "",
    @SerializedName("actor_head")
    var actorHead: String = "",
    var content: Dynamic? = null,
    var time: String = "",
    @SerializedName("status_count")
    var statusCount: Int = 0,
    @SerializedName("is_self")
    var isSelf: Boolean = false,
    @SerializedName("is_online")
    var isOnline: Boolean = false
) {
    /** the YC's last words in the play */
    class Dynamic(var content: String = "")
}
