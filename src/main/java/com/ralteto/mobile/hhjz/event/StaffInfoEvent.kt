package com.ralteto.mobile.hhjz.event

/**
 * A staff setting was saved: its type (Type's constants, or 11 for the game list), the talent order it
 * belongs to and the new text to show.
 */
class StaffInfoEvent @JvmOverloads constructor(val type: Int = 0, val orderId: Int = 0, val value: String = "") {

    object Type {
        const val PRICE = 1
        const val TAG = 2
        const val WORK_TIME = 3

        @JvmStatic
        fun price() = PRICE

        @JvmStatic
        fun depositPrice() = PRICE

        object Action {
            @JvmStatic
            fun getTagType() = TAG

            @JvmStatic
            fun getWorkTimeType() = WORK_TIME
        }
    }
}
