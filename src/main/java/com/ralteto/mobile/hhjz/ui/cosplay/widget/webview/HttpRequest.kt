package com.ralteto.mobile.hhjz.ui.cosplay.widget.webview

/** a request a web page asks the app to make: the whole URL and its query parameters */
class HttpRequest(private val url: String, private val params: Map<String, String> = emptyMap()) {
    fun buildUrl() = url

    fun params() = params
}
