/*
 * Requests the comment tags for a role that match a keyword through the shared Retrofit API and
 * returns its HttpResult unchanged.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayCommentTagWrapper

internal suspend fun roleCommentTagListContinuation(roleName: String?, tagName: String?, keyword: String): HttpResult<CosplayCommentTagWrapper?> {
    // A null role name or tag name is replaced by an empty string before the call.
    val name = roleName ?: ""
    val tag = tagName ?: ""
    return RetrofitManager.getInstance().commonApi.getRoleCommentTagList(name, tag, keyword)
}
