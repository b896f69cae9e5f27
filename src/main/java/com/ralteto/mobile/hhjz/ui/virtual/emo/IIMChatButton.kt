/*
 * Contract for a chat bottom-bar button that supplies its view and its checked and red-dot state;
 * the defaults report unchecked, not checked by default, and checkable.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.view.View

/**
 * Desc: IM 底部 的功能按钮封装
 */
interface IIMChatButton {

    fun getChatButton(context: Context): View

    fun isChecked(): Boolean {
        return false
    }

    fun setChecked(checked: Boolean)

    fun showRedDot(show: Boolean)

    fun isDefaultChecked(): Boolean {
        return false
    }

    fun isCanChecked(): Boolean {
        return true
    }


}
