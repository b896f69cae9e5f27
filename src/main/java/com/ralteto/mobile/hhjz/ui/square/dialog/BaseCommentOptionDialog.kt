/*
 * Shows a bottom-anchored, screen-width sheet of comment actions whose optional rows (complain,
 * delete, black, delete text) are switched on or off by the subclass's four abstract flags. Each
 * tap forwards to an optional listener and then dismisses the sheet. Delete first asks for
 * confirmation through a TipDialog. Reply only goes ahead once MobileBindGuard reports a bound
 * phone.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.ScreenUtil

abstract class BaseCommentOptionDialog : CommonDialogFragment() {

    /**
     * Null until setOnBaseCommentOptionDialogListener is called. Every action uses a safe call, so
     * without a listener taps only dismiss the sheet, and delete still asks for confirmation
     * first.
     */
    private var listener: OnBaseCommentOptionDialogListener? = null

    abstract fun isShowDelete(): Boolean

    abstract fun isShowComplain(): Boolean

    abstract fun isShowBlack(): Boolean

    abstract fun isShowDeleteText(): Boolean

    override fun getResId(): Int = R.layout.dialog_base_comment_option

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun setWindowWidth(): Int = ScreenUtil.getCachedScreenWidth()

    override fun setWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setCanceledOnTouchOutside(): Boolean = true

    /**
     * For a FragmentActivity the sheet is shown through its supportFragmentManager under the given
     * tag. A context that matches no branch shows nothing.
     */
    fun customerShowDialog(context: Context, tag: String) {
        when (context) {
            is FragmentActivity -> {
                this.show(context.supportFragmentManager, tag)
            }

            is Fragment -> {
                this.show(context.childFragmentManager, tag)
            }
        }
    }

    override fun initView(view: View) {
        // The subclass flags are read only here, once each time the view is created. If a flag
        // returns a different value later, the shown rows don't change until the view is built
        // again.
        view.findViewById<LinearLayout>(R.id.ll_complain).visibility = if (isShowComplain()) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(R.id.ll_delete).visibility = if (isShowDelete()) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(R.id.ll_black).visibility = if (isShowBlack()) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_delete_text).visibility = if (isShowDeleteText()) View.VISIBLE else View.GONE

        // Cancel and reply have no visibility flag here and are wired unconditionally.
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick() }
        view.findViewById<TextView>(R.id.tv_reply).setOnClickListener { onReplyClick() }
        view.findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener { onDeleteClick() }
        view.findViewById<LinearLayout>(R.id.ll_complain).setOnClickListener { onComplainClick() }
        view.findViewById<LinearLayout>(R.id.ll_black).setOnClickListener { onBlackClick() }
    }

    /**
     * Deletion takes two steps: the tap only opens a TipDialog, and only its confirm listener
     * reaches onDeleteConfirmed. The TipDialog is shown through this sheet's context cast to
     * FragmentActivity, so that context must be a FragmentActivity or the cast throws.
     */
    private fun onDeleteClick() {
        if (activity != null) {
            val tipDialog = TipDialog().apply {
                setMessage("确定要删除吗")
                setTitle("提示")
                setPositiveText("确定", true)
                setNegativeText("取消", true)
                show(
                    (this@BaseCommentOptionDialog.context as FragmentActivity).supportFragmentManager,
                    TipDialog::class.java.simpleName
                )
                setConfirmListener {
                    onDeleteConfirmed()
                }
            }
        }
    }

    /**
     * The listener runs before dismiss, so it is called while the sheet is still attached.
     */
    private fun onDeleteConfirmed() {
        listener?.onDelete()
        dismiss()
    }

    private fun onComplainClick() {
        listener?.onComplain()
        dismiss()
    }

    private fun onBlackClick() {
        listener?.onBlack()
        dismiss()
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onReplyClick() {
        // If the phone isn't bound, the tap returns early: the listener isn't called and the sheet
        // stays open.
        if (!MobileBindGuard.isMobileBound(requireContext(), childFragmentManager)) return
        listener?.onReply()
        dismiss()
    }

    fun setOnBaseCommentOptionDialogListener(listener: OnBaseCommentOptionDialogListener) {
        this.listener = listener
    }

    /**
     * Implementers must provide onReply and onDelete. onComplain and onBlack default to doing
     * nothing.
     */
    interface OnBaseCommentOptionDialogListener {

        fun onReply()

        fun onComplain() {}

        fun onBlack() {}

        fun onDelete()
    }
}
