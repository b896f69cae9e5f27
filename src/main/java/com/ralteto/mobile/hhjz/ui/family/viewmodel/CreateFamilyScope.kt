/*
 * Runs the create-family request through the model's safeApiCall and writes the outcome into that
 * model's fields.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyResult
import kotlinx.coroutines.CoroutineScope

/**
 * @Description: 创建家庭
 */
internal suspend fun CoroutineScope.CreateFamilyScope(
    model: FamilyMainViewModel,
    map: Map<String, String>
) {
    val resultDef = model.safeApiCall(apiCall = { CreateFamilyRequest(map) })
    if (resultDef is MBResult.Success) {
        model.createFamilyResult.value = resultDef.data
    } else if (resultDef is MBResult.Error) {
        // On Error the formatted text goes both to _createFamilyFail and into a toast; a result
        // that is neither Success nor Error changes nothing.
        val msg = ErrorFormatter.format(resultDef.exception)
        model._createFamilyFail.value = msg
        ToastUtils.toast("创建失败：$msg")
    }
}
