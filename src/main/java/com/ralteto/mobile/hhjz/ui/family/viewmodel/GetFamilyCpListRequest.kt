/*
 * Calls the common API client's CP list endpoint with no arguments and returns its HttpResult
 * holding a FamilyCPWrapper unchanged.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPWrapper

//获取家庭宝贝列表
internal suspend fun GetFamilyCpListRequest(): HttpResult<FamilyCPWrapper> {
    return RetrofitManager.getInstance().commonApi.getFamilyCpList()
}
