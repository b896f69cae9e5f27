/*
 * Decides whether a square post allows interaction.
 */
package com.ralteto.mobile.hhjz.ui.square.utils

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

object SquareUtil {

    fun checkPostIsEnableInterActive(item: SquareItemWrapper.SquareItem): Boolean {
        // A null message counts as empty and allows interaction; any non-empty text is shown as a
        // toast and blocks it by returning false.
        val msg = item.allow_interactive ?: ""
        if (msg.isNotEmpty()) {
            ToastUtils.show(msg)
            return false
        }
        return true
    }
}
