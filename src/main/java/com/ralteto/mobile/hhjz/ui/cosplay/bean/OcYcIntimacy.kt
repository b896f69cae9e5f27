/*
 * Holds CP intimacy data and both heads, and builds display labels, e.g. cpLevel 3 gives "LV3".
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

class OcYcIntimacy(

    val cpValue: Int = 0,

    val cpLink: String = "",

    val cpLevel: Int = 0,

    val senderHead: String = "",

    val targetHead: String = ""
) {
    fun cpLevels(): String {
        return "LV${cpLevel}"
    }

    fun cpValues(): String {
        return "CP值$cpValue"
    }
}
