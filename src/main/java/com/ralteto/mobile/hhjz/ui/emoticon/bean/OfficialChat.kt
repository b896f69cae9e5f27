package com.ralteto.mobile.hhjz.ui.emoticon.bean

import com.google.gson.annotations.SerializedName

/**
 * The official library's guide for a trained reply: its text, whether the user is an official
 * manager and whether the reply was already pushed.
 */
class OfficialChat(
    val text: String = "",
    @SerializedName("is_office") private val isOffice: Boolean = false,
    val have_push: Boolean = false
) {
    fun is_office() = isOffice
}
