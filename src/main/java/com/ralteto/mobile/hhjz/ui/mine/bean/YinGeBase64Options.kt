package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The page's request to read a picked image back as base64, scaled down to width x height at
 * the given JPEG quality (0 or below means 100).
 */
class YinGeBase64Options(val localId: String = "", val width: Int = 0, val height: Int = 0, val quality: Int = 0)
