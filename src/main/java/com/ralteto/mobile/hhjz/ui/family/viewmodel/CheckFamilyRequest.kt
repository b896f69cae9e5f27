/*
 * Forwards the family id unchanged to the common API client's check call and returns its
 * HttpResult holding a CheckFamilyBean.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.CheckFamilyBean

//校验家庭
internal suspend fun CheckFamilyRequest(familyId: String): HttpResult<CheckFamilyBean> {
    return RetrofitManager.getInstance().commonApi.checkFamily(familyId)
}
