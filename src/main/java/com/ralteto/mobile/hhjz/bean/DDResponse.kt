package com.ralteto.mobile.hhjz.bean

import com.ralteto.mobile.hhjz.library.exception.ApiException
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import com.google.gson.annotations.SerializedName

/** the server's reply envelope as the coroutine repositories read it */
data class DDResponse<T>(
    val success: Boolean,
    val data: T,
    @SerializedName("err_code") val errorCode: Int,
    @SerializedName("message") val errorMsg: String
)

// Runs the matching block and maps the response to a success or error result.
suspend fun <T : Any> DDResponse<T>.executeResponse(
    successBlock: (suspend CoroutineScope.() -> Unit)? = null,
    errorBlock: (suspend CoroutineScope.() -> Unit)? = null
): MBResult<T> = coroutineScope {
    if (this@executeResponse.success) {
        // The block runs before the result is built. coroutineScope also waits for any coroutine
        // the block launches, and an exception from the block replaces the result.
        successBlock?.invoke(this)
        return@coroutineScope MBResult.Success(this@executeResponse.data)
    } else {
        errorBlock?.invoke(this)
        // A failure carries both errorCode and errorMsg in the ApiException.
        return@coroutineScope MBResult.Error(ApiException(this@executeResponse.errorCode, this@executeResponse.errorMsg))
    }
}

// Invokes the block with the data only when the response succeeded.
suspend fun <T : Any> DDResponse<T>.doSuccess(successBlock: (suspend CoroutineScope.(T) -> Unit)? = null): DDResponse<T> =
    coroutineScope {
        if (this@doSuccess.success) {
            successBlock?.invoke(this, this@doSuccess.data)
        }
        // Returns the same response so doSuccess and doError can be chained.
        return@coroutineScope this@doSuccess
    }

// Invokes the block with the error message only when the response failed.
suspend fun <T : Any> DDResponse<T>.doError(errorBlock: (suspend CoroutineScope.(errorMsg: String) -> Unit)? = null): DDResponse<T> =
    coroutineScope {
        if (!this@doError.success) {
            errorBlock?.invoke(this, this@doError.errorMsg)
        }

        return@coroutineScope this@doError
    }
