/*
 * Calls the common API client's banner endpoint with no arguments and returns its HttpResult
 * wrapping a FamilyBanner unchanged.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner

//获取家庭banner
internal suspend fun GetFamilyBannerRequest(): HttpResult<FamilyBanner> {
    return RetrofitManager.getInstance().commonApi.getFamilyBanner()
}
