package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The answer to a page's image call: a result code, the paths or base64 texts, and the error.
 */
class YinGeCallbackResult(val code: Int, val data: List<String>, val errMsg: String)
