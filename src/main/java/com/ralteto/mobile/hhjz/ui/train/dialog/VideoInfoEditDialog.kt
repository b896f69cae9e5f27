/*
 * A bottom sheet with one content line and edit, delete and cancel actions. The labels and both
 * actions come from the constructor, and the content text comes from setContentText.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment

/**
 * Bottom sheet for one field of a video (title, link, signature, cover): shows the current text
 * unless showContent is false, then edits or deletes it.
 */
class VideoInfoEditDialog(
    private val editText: String,
    private val deleteText: String,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val showContent: Boolean = true
) : CommonDialogFragment() {

    private var contentText = ""
    private var contentView: TextView? = null

    /**
     * This can be called before the view exists: the text is kept and initView applies it. A later
     * call updates the shown view directly.
     */
    fun setContentText(text: String) {
        contentText = text
        contentView?.text = text
    }

    /**
     * Dialogs not attached to a fragment manager are skipped. Dismissing while allowing state loss
     * means a call made after the host saved its state does not throw.
     */
    fun safeDismiss() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    override fun getResId(): Int = R.layout.dialog_video_info_edit

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun initView(view: View) {
        contentView = view.findViewById<TextView>(R.id.tv_content)
        contentView?.apply {
            text = contentText
            visibility = if (showContent) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.tv_edit)?.apply {
            text = editText
            setOnClickListener {
                // For both edit and delete, the sheet closes before the action runs.
                dismiss()
                onEdit()
            }
        }
        view.findViewById<TextView>(R.id.tv_delete)?.apply {
            text = deleteText
            setOnClickListener {
                dismiss()
                onDelete()
            }
        }
        view.findViewById<View>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
    }
}
