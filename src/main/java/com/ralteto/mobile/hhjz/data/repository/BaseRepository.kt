package com.ralteto.mobile.hhjz.data.repository

import com.ralteto.mobile.hhjz.library.exception.ApiException
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** The coroutine repositories' two steps: run a call, and turn the server's envelope into an MBResult. */
open class BaseRepository {

    /** A call that throws ends as MBResult.Error; a non-empty errorMessage replaces the exception's text. */
    suspend fun <T : Any> request(call: suspend () -> MBResult<T>, errorMessage: String): MBResult<T> {
        return try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MBResult.Error(if (errorMessage.isEmpty()) e else IOException(errorMessage, e))
        }
    }

    /** the envelope's data when success is true, else an ApiException with its err_code and message */
    fun <T : Any> handleResponse(response: HttpResult<T>): MBResult<T> {
        return if (response.success) {
            MBResult.Success(response.data)
        } else {
            MBResult.Error(ApiException(response.err_code, response.message))
        }
    }
}
