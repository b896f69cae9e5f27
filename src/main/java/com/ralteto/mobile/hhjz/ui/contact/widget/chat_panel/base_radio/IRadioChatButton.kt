/*
 * Describes one chat panel tab. It supplies the View placed in the tab strip, reports its default,
 * allowed and current checked state, receives checked changes and toggles a red dot.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio

import android.content.Context
import android.view.View

/**
 * 底部Tab的数据包装
 * 创建RadioButton需要的信息
 */
interface IRadioChatButton {
    /**
     * 默认情况下是否选中?　有且只有一个按钮可以配置为true
     */
    fun isDefaultChecked(): Boolean = false

    /**
     * 是否允许点击选中
     */
    fun isCanChecked() : Boolean = true

    /**
     * 当前是否选中?
     */
    fun isChecked(): Boolean = false

    fun setChecked(checked: Boolean)

    /**
     * 获取真正展示的Button
     */
    fun getChatButton(context: Context): View

    /**
     * 显示红点
     */
    fun showRedDot(show: Boolean)

}
