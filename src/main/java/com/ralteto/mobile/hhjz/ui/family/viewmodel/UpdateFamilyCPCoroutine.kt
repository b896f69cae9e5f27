/*
 * Builds a map from a CP id, name and icon and sends it as a family CP update.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class UpdateFamilyCPCoroutine(private val cpId: String, private val name: String, private val icon: String) {

    suspend operator fun invoke(): HttpResult<Void> {
        // The map keys are the request field names, and all three keys are always sent, even when
        // a value is empty.
        val map = mutableMapOf<String, String>()
        map["cp_id"] = cpId
        map["name"] = name
        map["icon"] = icon

        return RetrofitManager.getInstance().getCommonApi().updateFamilyCP(map)
    }
}
