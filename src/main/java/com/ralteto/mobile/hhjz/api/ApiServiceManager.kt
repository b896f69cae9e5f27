package com.ralteto.mobile.hhjz.api

import com.ralteto.mobile.hhjz.network.ApiService4
import com.ralteto.mobile.hhjz.network.RetrofitManager

/**
 * The API the OC/YC screens reach by topic. Both topics are endpoints of ApiService4, built once by
 * RetrofitManager with its interceptors, so every call is signed like the others.
 */
class ApiServiceManager private constructor() {

    val cosplayService: ApiService4
        get() = RetrofitManager.getInstance().commonApi

    val book2Service: ApiService4
        get() = RetrofitManager.getInstance().commonApi

    companion object {
        private val instance = ApiServiceManager()

        @JvmStatic
        fun getInstance(): ApiServiceManager = instance
    }
}
