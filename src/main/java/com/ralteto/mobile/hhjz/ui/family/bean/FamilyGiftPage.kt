/*
 * Type 0 is the gift page and 1 the backpack; other values match neither.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class FamilyGiftPage(val hasData: Boolean = false, val type: Int) {

    fun isGiftPage() : Boolean {
        return type == 0
    }

    fun isBackPack() : Boolean {
        return type == 1
    }
}
