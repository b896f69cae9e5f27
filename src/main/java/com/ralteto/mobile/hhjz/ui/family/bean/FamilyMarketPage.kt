package com.ralteto.mobile.hhjz.ui.family.bean

sealed class FamilyMarketPage {

    fun getType() : Int {
        // No else is needed since the sealed subclasses are exhaustive; a new one must be added
        // here.
        return when (this) {
            is HeadWear -> 0
            is EnterAnim -> 1
            is Ring -> 2
        }
    }
}

/** the market's head-wear page */
object HeadWear : FamilyMarketPage()

/** the market's entrance-effect page */
object EnterAnim : FamilyMarketPage()

/** the market's CP ring page */
object Ring : FamilyMarketPage()
