package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** the answer to making a member a manager: done, refused for the limit (with a help page), or a message */
class SetManagerResult(
    val code: Int = 0,
    val msg: String = "",
    val url: String = ""
) {
    val isSuccess get() = code == 1
    val isLimit get() = code == 2
}
