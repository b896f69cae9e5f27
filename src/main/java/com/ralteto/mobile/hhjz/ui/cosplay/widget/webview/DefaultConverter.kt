/*
 * Implements Converter by handing the JSON and target class straight to Gson; each create() call
 * builds a new Gson instance.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget.webview

import com.google.gson.Gson

/** the Gson converter */
class DefaultConverter private constructor(private val gson: Gson) : Converter {
    override fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    companion object {
        fun create(): Converter = DefaultConverter(Gson())
    }
}
