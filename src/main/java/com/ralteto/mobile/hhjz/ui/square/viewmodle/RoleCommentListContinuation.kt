/*
 * Requests a role's comment list through the shared Retrofit API, filtered by tag and content,
 * ordered by sort and paged by cursor.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayCommentWrapper

internal suspend fun roleCommentListContinuation(roleName: String?, tag: String?, content: String, sort: String, cursor: String): HttpResult<CosplayCommentWrapper?> {
    // A null role name or tag is replaced by an empty string, so the API always receives non-null
    // text; for example, a null tag is sent as "".
    val name = roleName ?: ""
    val tagName = tag ?: ""
    return RetrofitManager.getInstance().commonApi.getRoleCommentList(
        name,
        tagName,
        content,
        sort,
        cursor
    )
}
