/*
 * Event carrying the type of a clicked family additional item; each helper compares that type with
 * one FamilyAdditional constant.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAdditional

open class ClickFamilyAdditionalItemEvent(val type: Int) {

    fun isOath() = type == FamilyAdditional.OATH
    fun isTaboo() = type == FamilyAdditional.TABOO
    fun isWish() = type == FamilyAdditional.WISH
    fun isPic() = type == FamilyAdditional.PIC
    fun isAudio() = type == FamilyAdditional.AUDIO
    fun isVoice() = type == FamilyAdditional.VOICE
}
