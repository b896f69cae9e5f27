/*
 * Callback that receives a list of strings when the confirm button is pressed.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

interface OnConfirmClickListener {
    /**
     * 确定按钮回调
     */
    fun onConfirmClick(list: List<String>)
}
