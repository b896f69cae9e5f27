/*
 * Sends one clerk behavior string to the common API and returns its plain Boolean result.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.network.RetrofitManager

//发送店员埋点
suspend fun CafeViewModel.sentClerkBehavior(behavior: String): Boolean {
    val api = RetrofitManager.getInstance().getCommonApi()
    return api.sendClerkBehavior(behavior)
}
