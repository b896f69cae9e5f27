/*
 * Pairs a UserIdentity with an integer action code and an optional SendCustomEmoEvent; each is*
 * check compares that code against one companion constant.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.ralteto.mobile.hhjz.event.SendCustomEmoEvent

class VirtualAction(
    val userIdentity: UserIdentity,
    val action: Int,
    val event: SendCustomEmoEvent? = null
) {

    /**
     * Codes run from 0 to 7; a value outside this range makes every is* check return false.
     */
    companion object {
        const val ACTION_AUDIO = 0
        const val ACTION_VOICE = 1
        const val ACTION_TEXT = 2
        const val ACTION_GIFT = 3
        const val ACTION_SUB_IMAGE = 4
        const val ACTION_IMAGE = 5
        const val ACTION_CUSTOM_EMO = 6
        const val ACTION_ASIDE = 7
    }

    fun isAudio() = action == ACTION_AUDIO

    fun isVoice() = action == ACTION_VOICE

    fun isText() = action == ACTION_TEXT

    fun isGift() = action == ACTION_GIFT

    fun isSubImage() = action == ACTION_SUB_IMAGE

    fun isImage() = action == ACTION_IMAGE

    fun isCustomEmo() = action == ACTION_CUSTOM_EMO

    fun isAside() = action == ACTION_ASIDE
}
