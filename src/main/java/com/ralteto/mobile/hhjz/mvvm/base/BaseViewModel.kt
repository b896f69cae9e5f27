package com.ralteto.mobile.hhjz.mvvm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteto.mobile.hhjz.library.exception.ApiException
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Runs requests in the ViewModel's scope: the request on the io dispatcher, its result back on the
 * main thread, as an MBResult or through the success and error callbacks of the DSL. The several
 * names are the ones the screens call for the same steps.
 */
open class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /** an Rx request of this view model, disposed when the view model is cleared */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** the cache key of one of this view model's requests: its class and method name */
    fun getMethodKey(methodName: String): String = javaClass.name + "." + methodName

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * the state a screen shows for one request; isRefresh tells a list's first page from the next
     * ones. refreshing and response are the names some view models give isRefresh and data.
     */
    class UiState<T>(
        val success: Boolean = false,
        data: T? = null,
        val error: String? = null,
        val errorMessage: String? = null,
        val isLoading: Boolean = false,
        isRefresh: Boolean = false,
        refreshing: Boolean = isRefresh,
        response: T? = data
    ) {
        val data: T? = response
        val isRefresh: Boolean = refreshing
        val isSuccess: Boolean get() = success

        companion object {
            fun <T> Success(data: T?, isRefresh: Boolean = false) = UiState(true, data, isRefresh = isRefresh)
            fun <T> Error(error: String?) = UiState<T>(false, error = error, errorMessage = error)
        }
    }

    data class BaseUiModel<T>(
        val success: Boolean,
        val data: T? = null,
        val message: String? = null,
        val errorMessage: String? = null
    ) {
        val isSuccess: Boolean get() = success
    }

    /** one request as an object: doWork runs on the io dispatcher */
    abstract class MBCoroutineCall<T> {
        abstract suspend fun doWork(): T
    }

    /** what runTaskDSL runs: the request, then onSuccess with its data or onError with a message */
    class ResultBuilder<T> {
        internal var request: (suspend () -> T)? = null
        internal var success: ((T) -> Unit)? = null
        internal var error: ((String?) -> Unit)? = null

        fun request(block: suspend () -> T) {
            request = block
        }

        fun onRequest(block: suspend () -> T) {
            request = block
        }

        fun onSuccess(block: (T) -> Unit) {
            success = block
        }

        fun onError(block: (String?) -> Unit) {
            error = block
        }
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    suspend fun <T> runTaskIO(block: suspend CoroutineScope.() -> T): MBResult<T> =
        withContext(Dispatchers.IO) {
            try {
                MBResult.Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                MBResult.Error(e)
            }
        }

    suspend fun <T> runTaskIO(call: MBCoroutineCall<T>): MBResult<T> = runTaskIO { call.doWork() }

    suspend fun <T> apiCall(block: suspend CoroutineScope.() -> T): MBResult<T> = runTaskIO(block)

    suspend fun <T> safeApiCall(block: suspend CoroutineScope.() -> T): MBResult<T> = runTaskIO(block)

    /** runs a request that answers with the whole envelope: its data, or an ApiException when success is false */
    suspend fun <T> safeApiCall(apiCall: suspend () -> HttpResult<T>): MBResult<T> =
        runTaskIO {
            val result = apiCall()
            if (!result.success) throw ApiException(result.getErr_code(), result.message)
            result.data
        }

    /** runs the request; onSuccess gets its data, onError the message for its failure */
    suspend fun <T> executeRequest(
        request: suspend () -> T,
        onSuccess: (T) -> Unit = {},
        onError: (String) -> Unit = {},
        showLoading: Boolean = false
    ) {
        when (val result = runTaskIO { request() }) {
            is MBResult.Success -> onSuccess(result.data)
            is MBResult.Error -> onError(ErrorFormatter.format(result.exception))
        }
    }

    fun <T> runTaskDSL(block: ResultBuilder<T>.() -> Unit): Job {
        val builder = ResultBuilder<T>().apply(block)
        return launchOnUI {
            val request = builder.request ?: return@launchOnUI
            executeRequest(request, { builder.success?.invoke(it) }, { builder.error?.invoke(it) })
        }
    }
}
