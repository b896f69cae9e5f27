package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's message switches.
 */
class SwitchListWrapper(val list: List<SwitchBean> = listOf()) {

    /**
     * One switch: its title, key and status (1 open); the kinds of push it stands for; the IM
     * target it mutes. Two beans of one key are the same switch.
     */
    class SwitchBean(
        val title: String = "",
        @SerializedName("switch_key") val switchKey: String = "",
        @SerializedName("switch_status") val switchStatus: Int = 0,
        @SerializedName("is_disturb") val isDisturb: Boolean = false,
        @SerializedName("is_like_push") val isLikePush: Boolean = false,
        @SerializedName("is_family") val isFamily: Boolean = false,
        @SerializedName("is_message_switch") val isMessageSwitch: Boolean = false,
        @SerializedName("switch_parameters") val switchParameters: SwitchParameters = SwitchParameters()
    ) {
        val isOpen: Boolean
            get() = switchStatus == 1

        override fun equals(other: Any?): Boolean = other is SwitchBean && other.switchKey == switchKey

        override fun hashCode(): Int = switchKey.hashCode()

        override fun toString(): String = "SwitchBean($switchKey=$switchStatus)"
    }

    class SwitchParameters(
        @SerializedName("is_rong_user") val isRongUser: Boolean = false,
        @SerializedName("family_no") val familyNo: String = ""
    )
}
