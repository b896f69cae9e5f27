package com.ralteto.mobile.hhjz.ui.family.bean

/** one button of a chat's "more" panel: what it does (type), its label and icon */
class FamilyAdditional(val type: Int, var text: String, var icon: Int) {

    val isTaboo get() = type == TABOO

    companion object {
        const val VOICE = 1
        const val PIC = 2
        const val TABOO = 3
        const val WISH = 4
        const val OATH = 5
        const val AUDIO = 6
    }
}
