/*
 * Holds one page of CP gifts; a next value of 0 marks the last page.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class FamilyCPGiftWrapper(val item : List<CPHomeInfo.CPGift> = emptyList(), val next : Int) {
    fun isOver(): Boolean {
        return next == 0
    }
}
