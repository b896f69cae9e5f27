package com.ralteto.mobile.hhjz.network

/** The coroutine repositories' service: RetrofitManager's ApiService4, read anew so a reset client is followed. */
object DDRetrofitClient {
    val service: ApiService4
        get() = RetrofitManager.getInstance().commonApi
}
