package com.ralteto.mobile.hhjz.ui.emoticon

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.nex3z.flowlayout2.R

/**
 * The chat screen's top-right menu: its entry dismisses the menu and opens the character's info page.
 */
class EmoticonMenuPopup(
    activity: Activity,
    private val onStarInfo: () -> Unit
) : PopupWindow(activity) {

    init {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_emoticon_menu, null, false)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isFocusable = true
        // Tapping outside dismisses the popup.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        contentView.findViewById<View>(R.id.tv_star_info).setOnClickListener {
            dismiss()
            onStarInfo()
        }
    }
}
