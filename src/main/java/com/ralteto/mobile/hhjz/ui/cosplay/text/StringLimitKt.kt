package com.ralteto.mobile.hhjz.ui.cosplay.text

import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

/**
 * 限制字符串长度
 */
fun String.limitString(
    limit: Int,
    suffix: Boolean = true
): String = CjkTextUtils.ellipsize(this, limit, suffix)
