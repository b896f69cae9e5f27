/*
 * Stateless singleton strategy with an empty setup method, so switching to it leaves every passed
 * view's visibility and focus exactly as the previous strategy left them.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy

object RequestPictureStrategy: InputStrategy {
    override fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    ) {
        // 请求图片模式不改变输入状态
    }
}
