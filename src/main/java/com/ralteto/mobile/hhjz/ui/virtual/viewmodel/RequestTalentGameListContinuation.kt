/*
 * Fetches the talent game list from the common API and returns its HttpResult as is, using nothing
 * from the view model.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.TalentGameWraper

suspend fun CafeViewModel.requestTalentGameList(): HttpResult<TalentGameWraper> {
    val api = RetrofitManager.getInstance().getCommonApi()
    return api.talentGameList()
}
