package com.ralteto.mobile.hhjz.ui.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord

/**
 * The bottom menu for a picture's maker name: change it or remove it. It shows the current name.
 */
class OperationMenuDialog(
    context: Context,
    private val onChange: () -> Unit,
    private val onRemove: () -> Unit
) : Dialog(context) {

    private var imageInfo: ReviewRecord.ImageInfoBean? = null
    private val titleView: TextView

    init {
        setContentView(R.layout.dialog_operation_menu)
        titleView = findViewById(R.id.tv_menu_title)
        findViewById<View>(R.id.tv_menu_change).setOnClickListener {
            dismiss()
            onChange()
        }
        findViewById<View>(R.id.tv_menu_remove).setOnClickListener {
            dismiss()
            onRemove()
        }
        findViewById<View>(R.id.tv_menu_cancel).setOnClickListener { dismiss() }
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun updateImageInfo(info: ReviewRecord.ImageInfoBean?) {
        imageInfo = info
    }

    /**
     * Shows the name the picture carries now.
     */
    fun refresh() {
        titleView.text = imageInfo?.editCopyright.orEmpty()
    }
}
