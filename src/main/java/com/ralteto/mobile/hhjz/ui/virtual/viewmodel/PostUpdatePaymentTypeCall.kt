/*
 * Posts a payment-type update built from integer values, which the API receives as strings.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class PostUpdatePaymentTypeCall(private val params: HashMap<String, Int>) {


    suspend operator fun invoke(): HttpResult<Void> {
        // mapValues keeps every key and turns each value into text, so 2 becomes "2".
        return RetrofitManager.getInstance().getCommonApi().postUpdatePaymentType(params.mapValues { it.value.toString() })
    }
}
