/*
 * Holds the money text in an ObservableField, so data-bound views update whenever its value is
 * set.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import androidx.databinding.ObservableField

class RedPacketMoney {

    val money = ObservableField<String>()

}
