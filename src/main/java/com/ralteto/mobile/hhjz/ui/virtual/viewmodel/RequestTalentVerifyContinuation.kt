/*
 * Fetches the verified-role list through the common API and returns the TalentVerifyList
 * HttpResult unchanged, with no view model state involved.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentVerifyList

//获取已认证的角色
suspend fun CafeViewModel.requestTalentVerify(): HttpResult<TalentVerifyList> {
    val api = RetrofitManager.getInstance().getCommonApi()
    return api.talentVerify()
}
