package com.ralteto.mobile.hhjz.ui.cosplay.widget.webview

/** the answer handed back to a web page: "0" for success, with a message */
open class HttpResponse(val errorCode: String = "", val errorMsg: String = "")
