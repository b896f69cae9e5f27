package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The wallet: the dao-coin balance with its charge combos (myDao) and the withdrawable profit
 * (myWithdraw), and the coupon page.
 */
class DDWallet(
    var myDao: MyDao = MyDao(),
    var myWithdraw: MyWithdraw = MyWithdraw(),
    var couponH5: String? = null,
) {
    class MyDao(
        var userEnergyPoint: String = "0",
        var rechargeStatusStr: String? = null,
        var rechargeAgreement: String = "",
        var daoBiCombo: MutableList<DaoBiCombo> = mutableListOf(),
    ) {
        /** A charge option: confId is sent to the charge request, price is what it costs; isDefault is preselected. */
        class DaoBiCombo(
            var confId: String = "",
            var amount: String = "",
            var price: Double = 0.0,
            var extra_giving_amount_str: String = "",
            var isDefault: Boolean = false,
        )
    }

    class MyWithdraw(
        var availableCashAmount: String = "0",
        var qq: String = "",
        var withdrawStr: String = "",
        var withdrawUrl: String? = null,
        var transactionRecordUrl: String? = null,
        var withdrawRuleUrl: String? = null,
    )
}
