/*
 * Passes the caller-built map straight to the common API client's create call; CreateFamilyScope
 * runs it inside safeApiCall and reads its CreateFamilyResult.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyResult

//创建家庭
internal suspend fun CreateFamilyRequest(map: Map<String, String>): HttpResult<CreateFamilyResult> {
    return RetrofitManager.getInstance().commonApi.createFamily(map)
}
