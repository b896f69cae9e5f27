/*
 * Fetches the main-page top tags for an optional role name and sends an empty string when the name
 * is null; the HttpResult is returned unchanged.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.login.bean.MainPageTopTagsBean

internal suspend fun squareMainCommentListContinuation(roleName: String?): HttpResult<MainPageTopTagsBean?> {
    return RetrofitManager.getInstance().commonApi.getMainPageTopTags(roleName ?: "")
}
