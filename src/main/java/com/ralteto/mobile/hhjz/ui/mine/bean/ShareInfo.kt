package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Title, text and image of the app's share card (online parameters).
 */
class ShareInfo(var title: String = "", var desc: String = "", var img: String = "", var url: String = "")
