/*
 * Calls the common API client's create-family check with no arguments and returns its HttpResult
 * wrapping a CreateFamilyCheck unchanged.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyCheck

//创建家庭校验
internal suspend fun CreateFamilyCheckRequest(): HttpResult<CreateFamilyCheck> {
    return RetrofitManager.getInstance().commonApi.createFamilyCheck()
}
