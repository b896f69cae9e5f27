/*
 * Deletes one auto reply by id through the common API, without reading or changing any view model
 * state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import java.lang.Void

//删除自动回复
suspend fun CafeViewModel.postDeleteAutoReply(id: Int): HttpResult<Void> {
    val api = RetrofitManager.getInstance().getCommonApi()
    return api.deleteAutoReply(id)
}
