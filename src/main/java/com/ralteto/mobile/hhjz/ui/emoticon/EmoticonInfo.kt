package com.ralteto.mobile.hhjz.ui.emoticon

import com.google.gson.annotations.SerializedName

/**
 * The head of a star's sticker page: its official library, the user's standing, hot searches.
 */
class EmoticonInfo(
    @SerializedName("star_is_office") val starIsOffice: Boolean = false,
    @SerializedName("user_is_office") val userIsOffice: Boolean = false,
    val office: Office = Office(),
    val text: String = "",
    @SerializedName("upload_status") val uploadStatus: Boolean = false,
    @SerializedName("hot_search") val hotSearch: List<String> = listOf(),
    @SerializedName("apply_h5") val applyH5: String = ""
) {
    class Office(
        val sid: Long = 0,
        val name: String = "",
        val total: Int = 0,
        val nick: String = "",
        val chose: Boolean = false
    )
}
