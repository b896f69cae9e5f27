package com.ralteto.mobile.hhjz.ui.square.widget

import android.view.View
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper

/**
 * The hot groups picker: a group's join button was tapped, or the user confirmed their choice.
 */
interface OnTopicItemClickListener {
    fun onTopicItemChildClick(tag: SearchTAgWrapper.TagListBean, view: View)
    fun onConfirmClick()
}
