package com.ralteto.mobile.hhjz.library.observer.error

import com.ralteto.mobile.hhjz.library.constant.ErrorCode
import com.ralteto.mobile.hhjz.library.exception.ApiException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The message shown to the user for a failed request: the server's own message where it sent one,
 * else a text for the kind of failure.
 */
object ErrorFormatter {
    const val NETWORK_ERROR = "网络连接错误,请稍后重试"

    @JvmStatic
    fun format(e: Throwable?): String = when (e) {
        null -> ""
        is ApiException -> {
            val text = e.msg ?: e.message
            if (!text.isNullOrEmpty()) text else byCode(e.code)
        }
        is HttpException -> byCode(e.code())
        is SocketTimeoutException -> ErrorCode.timeoutMessage
        is UnknownHostException, is ConnectException -> NETWORK_ERROR
        else -> e.message ?: "未知错误"
    }

    /** a message that is already text passes as it is */
    @JvmStatic
    fun format(message: String?): String = message ?: ""

    @JvmStatic
    fun getMessage(e: Throwable?): String = format(e)

    @JvmStatic
    fun formatMessage(e: Throwable?): String = format(e)

    @JvmStatic
    fun getErrorMessage(e: Throwable?): String = format(e)

    private fun byCode(code: Int): String = when (code) {
        999 -> "数据解析错误"
        10000 -> NETWORK_ERROR
        10001 -> ErrorCode.timeoutMessage
        10004 -> "证书验证失败"
        10005 -> "请求已取消"
        ErrorCode.unauthorizedCode -> "登录已失效,请重新登录"
        ErrorCode.forbiddenCode -> "没有访问权限"
        ErrorCode.serverErrorCode -> "服务器错误,请稍后重试"
        else -> "请求失败($code)"
    }
}

fun Throwable?.errorMessage(): String = ErrorFormatter.format(this)
