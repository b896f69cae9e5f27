/*
 * Callback that reports only whether an operation succeeded.
 */
package com.ralteto.mobile.hhjz.ui.home.bean

interface ICallBack {
    fun onResult(isSuccess: Boolean)
}
