/*
 * Maps the market list that Gson reads from the server. Raw level flags stay private and are read
 * through accessor functions. The buy, install, check and uninstall states are mutable, so the UI
 * can flip them after an action without reloading.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The family market: head wears, enter animations and CP rings the user can buy and put on.
 */
class FamilyMarKetWrapper(val list: List<FamilyMarket>? = emptyList()) {
    class FamilyMarket(
        val id: String = "",
        val name: String = "",
        val icon: String = "",
        val desc: String = "",
        val price: String = "",
        val level: Int = 0,
        val num: Int = 0,
        @SerializedName("show_level")
        private val showLevelFlag: Boolean = false,
        @SerializedName("btn_text")
        val btnText: String = "",
        val link: String? = null,
        @SerializedName("ring_btn_text")
        val ringBtnText: String = "",
        @SerializedName("cp_ring_btn_text")
        val cpRingBtnText: String = "",
        @SerializedName("has_level")
        private val hasLevelFlag: Boolean = false,
        @SerializedName("is_vip")
        val isVip: Boolean = false,
        @SerializedName("is_activity")
        val isActivity: Boolean = false,
        @SerializedName("is_buy")
        var isBuy: Boolean = false,
        @SerializedName("is_install")
        var isInstall: Boolean = false,
        var isCheck: Boolean = false,
        /** worn: a tap takes it off */
        @SerializedName("is_uninstall")
        var isUninstall: Boolean = false
    ) {
        /**
         * Compares strings and not numbers: "" and "0" count as no price, while "0.00" or "30"
         * count as priced.
         */
        val isPrice get() = price.isNotEmpty() && price != "0"
        /**
         * Gives the same answer as isPrice, so the market adapter's badge check and its price
         * check always agree.
         */
        fun hasPrice() = isPrice
        /**
         * Exposes the server's has_level flag, which is kept private.
         */
        fun hasLevel() = hasLevelFlag
        /**
         * Exposes the server's show_level flag, which is kept private.
         */
        fun showLevel() = showLevelFlag
    }
}
