package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.mine.bean.SwitchListWrapper.SwitchBean

/**
 * The user's message switches, flat (switchList) and in groups (list), and whether guests may
 * order from the clerk.
 */
class MessageSwitch(
    @SerializedName("switch_list") val switchList: List<SwitchBean> = listOf(),
    val list: List<List<SwitchBean>?>? = null,
    @SerializedName("is_guest_order_open") val isGuestOrderOpen: Boolean = false
)
