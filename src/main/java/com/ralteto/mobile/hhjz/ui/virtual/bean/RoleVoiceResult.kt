package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A role's voice introduction after a change: its length in seconds (intMsg) and its url (desc).
 */
class RoleVoiceResult(val result: Result = Result()) {
    class Result(@SerializedName("int_msg") val intMsg: Int = 0, val desc: String = "")
}
