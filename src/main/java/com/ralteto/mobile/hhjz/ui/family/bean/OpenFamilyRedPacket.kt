/*
 * Models the result of opening a red packet, read through Gson: daocoin_num maps to money, msg
 * maps to noMoneyDesc, and type selects the outcome.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

class OpenFamilyRedPacket(val type: Int = 0, @SerializedName(value =  "daocoin_num") val money: String  = "",
                          @SerializedName(value = "msg") val noMoneyDesc: String = "你来晚了，红包已被抢完了") {

    /**
     * 是否有红包，true 表示有，false 表示没有了
     */
    fun hasMoney(): Boolean {
        return type == 0
    }

    /**
     * Type 1 means none are left; any type other than 0 or 1, such as 2, makes both checks return
     * false.
     */
    fun hasNone(): Boolean {
        return type == 1
    }
}
