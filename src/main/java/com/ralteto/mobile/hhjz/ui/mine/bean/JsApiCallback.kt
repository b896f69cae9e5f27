/*
 * Receives the two image requests that JsApi forwards, each with the JavaScript options and a
 * possibly null completion handler.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean

import com.ralteto.mobile.hhjz.utils.ds_bridge.CompletionHandler

interface JsApiCallback {

    fun getImageBase64(options: Any?, handler: CompletionHandler<String>?)

    fun chooseImage(options: Any?, handler: CompletionHandler<String>?)

}
