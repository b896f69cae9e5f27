package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The user's milk-sugar balance.
 */
class BalanceWrapper(val balance: String = "0")
