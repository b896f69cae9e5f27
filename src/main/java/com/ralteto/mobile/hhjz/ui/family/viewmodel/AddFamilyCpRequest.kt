/*
 * Packs the four arguments under fixed keys into one map and passes it to the common API client,
 * returning an HttpResult with no data.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

//添加宝贝
internal suspend fun AddFamilyCpRequest(
    starId: String,
    name: String,
    icon: String,
    starName: String
): HttpResult<Void> {
    val map = mutableMapOf<String, String>()
    map["star_id"] = starId
    map["name"] = name
    map["icon"] = icon
    map["star_name"] = starName
    return RetrofitManager.getInstance().commonApi.addFamilyCp(map)
}
