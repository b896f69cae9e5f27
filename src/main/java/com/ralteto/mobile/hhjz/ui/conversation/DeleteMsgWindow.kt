/*
 * A popup menu for one message that offers delete, reply and recall actions. Delete first opens a
 * confirmation dialog and calls onDelete only on confirm. Reply calls onReply and then closes the
 * popup. Recall closes the popup only when onRecall returns true. The caller sets showRecall,
 * showReply, recallText and the callbacks after construction, because their setters write to views
 * that init looks up.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.crypto.changeVisible
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

@SuppressLint("ClickableViewAccessibility")
class DeleteMsgWindow(val context: FragmentActivity) : PopupWindow(context) {
    /**
     * The setter updates tvRecall at once, so changing the flag after construction takes effect;
     * this relies on init having already assigned tvRecall.
     */
    var showRecall = false
        set(value) {
            field = value
            tvRecall.visibility = if (value) View.VISIBLE else View.GONE
        }

    var showReply = false
        set(value) {
            field = value
            tvReply.visibility = if (value) View.VISIBLE else View.GONE
        }

    var recallText = ""
        set(value) {
            field = value
            tvRecall.text = value
        }

    var onDelete: (() -> Unit)? = null
    var onReply: (() -> Unit)? = null
    /**
     * The returned Boolean decides whether the popup closes after a recall attempt.
     */
    var onRecall: (() -> Boolean)? = null

    private lateinit var tvRecall: TextView
    private lateinit var tvReply: TextView

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.dialog_delete_record, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //实例化一个透明的ColorDrawable
        val dw = ColorDrawable()
        setBackgroundDrawable(dw)
        this.isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        // 这个是设置可以监听touch和outside事件
        setTouchInterceptor { v, event ->
            isOutsideTouch(v, event)
        }
        // Delete never acts directly; the confirmation dialog decides whether onDelete runs.
        view.findViewById<View>(R.id.deleteMessage).setOnClickListener {
            showDeleteDialog(this, it)
        }
        tvRecall = view.findViewById(R.id.tvRecall)
        tvReply = view.findViewById(R.id.tvReply)
        if (recallText.isNotEmpty()) {
            tvRecall.text = recallText
        }
        tvRecall.changeVisible(showRecall)
        tvReply.changeVisible(showReply)
        tvReply.clickWithTrigger {
            onReply?.invoke()
            dismiss()
        }
        tvRecall.clickWithTrigger {
            // If onRecall is null or returns false, the popup stays open.
            if (onRecall?.invoke() == true) {
                dismiss()
            }
        }
    }

    /**
     * Returning true consumes only ACTION_OUTSIDE events; every other touch returns false and is
     * handled normally.
     */
    private fun isOutsideTouch(v: View, event: MotionEvent): Boolean {
        return event.action == MotionEvent.ACTION_OUTSIDE
    }

    private fun showDeleteDialog(popupWindow: DeleteMsgWindow, anchor: View) {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setPositiveText("确认", true)
        tipDialog.setNegativeText("取消", true)
        tipDialog.setMessage("确定删除吗？")
        tipDialog.show(
            popupWindow.context.supportFragmentManager,
            TipDialog::class.java.name
        )
        // Confirming runs onDelete before dismissing, so the callback sees the popup still
        // showing.
        tipDialog.setConfirmListener {
            popupWindow.onDelete?.invoke()
            popupWindow.dismiss()
        }
        // Any close of the dialog, including cancel, also closes the popup.
        tipDialog.setDismissListener {
            popupWindow.dismiss()
        }
    }
}
