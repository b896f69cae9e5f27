/*
 * Carries the title, message, type code and show flag for an H5 back-tip dialog, with boolean
 * flags derived from the type.
 */
package com.ralteto.mobile.hhjz.ui.common.bean

/**
 *  type  (1 退出弹框，只有退出，2 返回弹框，只要返回，3 都展示)
 *  isShow  是否展示提示框
 *
 */

class H5BackTipsParam(val title: String, val message: String, val type: Int, val isShow: Boolean) {
    /**
     * For type 1, 2 or 3, exactly one of isClose, isBack and isAll is true; for any other type,
     * all three are false.
     */
    val isClose: Boolean
        get() = type == 1
    val isBack: Boolean
        get() = type == 2

    val isAll: Boolean
        get() = type == 3
}
