/*
 * Gson-mapped page of FamilyCapital entries with the caller's own entry and an h5 string.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

class FamilyCapitalWrapper(@SerializedName(value = "my_capital") val myCapital: FamilyCapital?,
                           @SerializedName(value = "item") val list: List<FamilyCapital>?,
                           @SerializedName(value = "transaction_h5") val h5: String = "",
                           val next: Int = 0) {
    /**
     * A next value of 0 means no further pages; list and myCapital may still be null.
     */
    fun isOver(): Boolean {
        return next == 0
    }
}
