package com.ralteto.mobile.hhjz.library.http.model

/**
 * The outcome of a request run in a coroutine: its data, or the exception that ended it.
 */
sealed class MBResult<out T> {
    data class Success<out T>(val data: T) : MBResult<T>()
    data class Error(val exception: Exception) : MBResult<Nothing>()

    val isSuccess: Boolean get() = this is Success

    fun getOrNull(): T? = (this as? Success)?.data

    fun exceptionOrNull(): Exception? = (this as? Error)?.exception
}
