/*
 * Contract for a tab button that supplies a CheckBox; by default it cannot be checked but starts
 * checked.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box

import android.content.Context
import android.widget.CheckBox

interface ChatButton {
    fun getChatButton(context: Context): CheckBox

    fun isCanChecked(): Boolean {
        return false
    }

    fun isDefaultChecked(): Boolean {
        return true
    }
}
