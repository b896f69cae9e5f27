/*
 * Fetches talent index data from the common API; it reads nothing from CafeViewModel and only
 * forwards the call's result.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.TalentIndexWrapper

suspend fun CafeViewModel.requestTalentIndex(): HttpResult<TalentIndexWrapper> {
    val api = RetrofitManager.getInstance().getCommonApi()
    return api.talentIndex()
}
