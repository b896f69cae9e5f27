/*
 * Forwards JavaScript calls for image data and image choosing, unchanged, to the given callback.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean

import android.webkit.JavascriptInterface
import com.ralteto.mobile.hhjz.utils.ds_bridge.CompletionHandler

// JavaScript 接口类，定义供 JavaScript 调用的方法
class JsApi(private val callback: JsApiCallback?) {
    
    @JavascriptInterface
    fun getImageBase64(options: Any?, handler: CompletionHandler<String>?) {
        // With a null callback the call is dropped and the handler is never invoked.
        callback?.let{
            it.getImageBase64(options,handler)
        }
    }
    
    @JavascriptInterface
    fun chooseImage(options: Any?, handler: CompletionHandler<String>?)  {
        callback?.let{
            it.chooseImage(options,handler)
        }
    }
}
