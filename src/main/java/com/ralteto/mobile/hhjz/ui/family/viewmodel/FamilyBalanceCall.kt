/*
 * Suspends on commonApi.getMyBalance with no arguments and hands back its HttpResult wrapping a
 * BalanceWrapper without inspecting it.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.BalanceWrapper

suspend fun FamilyBalanceCall() : HttpResult<BalanceWrapper> {
    return RetrofitManager.getInstance().commonApi.getMyBalance()
}
