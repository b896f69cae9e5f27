/*
 * Saves auto reply settings through the common API, sending all reply items together as one JSON
 * string.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffAutoReplyWrapperItem
import java.lang.Void

//设置自动回复信息
suspend fun CafeViewModel.postSettingAutoReply(
    id: Int,
    type: Int,
    status: Int,
    mode: Int,
    list: List<StaffAutoReplyWrapperItem>
): HttpResult<Void> {
    val api = RetrofitManager.getInstance().getCommonApi()
    // JsonUtils turns the item list into a JSON string before the call, so the API receives text
    // rather than objects; the four Int arguments pass through unchanged.
    return api.settingAutoReply(
        id, type, status, mode, JsonUtils.toJson(list)
    )
}
