package com.ralteto.mobile.hhjz.ui.cosplay.widget.webview

/** turns the JSON handed to or from a web page into an object */
interface Converter {
    fun <T> fromJson(json: String, type: Class<T>): T
}
