/*
 * Shows a set of actions for a single IMComment. The caller first passes the comment with
 * setImComment and may register sign and delete callbacks, then shows the dialog. onStart chooses
 * which actions are visible from the comment's isMine flag. Taps open the complaint screen, close
 * the dialog, or ask IMCommentViewModel to modify or delete the comment. The view model's results,
 * observed in initData, run the matching callback and then dismiss, so callbacks fire only after a
 * result is posted.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

class IMCommentSettingDialog : BaseDialogFragment() {

    private lateinit var ownerView: View
    private lateinit var tvUnSign: TextView
    private lateinit var tvComplaint: TextView
    private lateinit var tvDelete: TextView
    private lateinit var tvCancel: TextView

    /**
     * If this stays null, the actions send an empty comment id and onStart leaves the layout's
     * default visibility and label unchanged.
     */
    private var imComment: IMComment? = null
    private var sign: ((IMComment?) -> Unit)? = null

    private var delete: ((IMComment?) -> Unit)? = null

    fun setSign(sign: (IMComment?) -> Unit) {
        this.sign = sign
    }

    fun setDelete(delete: (IMComment?) -> Unit) {
        this.delete = delete
    }

    /**
     * Scoped to this dialog, so its results are observed only while this dialog exists.
     */
    private val imCommentViewModel by lazy {
        ViewModelProvider(this).get(IMCommentViewModel::class.java)
    }

    override fun initData() {
        super.initData()
        imCommentViewModel.getDeleteCommentResult().observe(this) {
            ToastUtils.show("删除成功！")
            // The delete callback receives the comment held by the dialog, while sign below
            // receives the modified comment carried by the result.
            delete?.invoke(imComment)
            dismiss()
        }
        imCommentViewModel.getModifyCommentResult().observe(this) {
            ToastUtils.show(if (it.isAnonymous) "已匿名" else "已取消匿名")
            sign?.invoke(it)
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained before show.
     */
    fun setImComment(imComment: IMComment?): IMCommentSettingDialog {
        this.imComment = imComment
        return this
    }

    override fun initView(view: View?) {
        if (view == null) {
            return
        }
        ownerView = view.findViewById(R.id.ownerView)
        tvUnSign = view.findViewById(R.id.tvUnSign)
        tvComplaint = view.findViewById(R.id.tvComplaint)
        tvDelete = view.findViewById(R.id.tvDelete)
        tvCancel = view.findViewById(R.id.tvCancel)
        // Toggles the anonymous flag: 0 when currently anonymous, 1 otherwise
        tvUnSign.click {
            imCommentViewModel.modifyIMComment(imComment?.commentId ?: "", if (imComment?.isAnonymous == true) 0 else 1)
        }

        tvDelete.click {
            val deleteDialog = TipDialog()
            deleteDialog.setTitle("提示")
            deleteDialog.setMessage("确定要删除吗？")
            deleteDialog.setNegativeText("取消", true)
            deleteDialog.setPositiveText("确定", true)
            deleteDialog.setConfirmListener {
                // Runs only after the user confirms in the nested TipDialog, which lives on
                // childFragmentManager.
                imCommentViewModel.deleteIMComment(imComment?.commentId?: "")
            }
            deleteDialog.show(childFragmentManager, "deleteDialog")
        }

        tvComplaint.click {
            // Null ids are passed through as they are, and the dialog closes without waiting.
            ComplainIMCommentActivity.startActivity(requireContext(), imComment?.userId, imComment?.commentId)
            dismiss()
        }

        tvCancel.click {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        imComment?.let {
            // Own comments hide the complaint action and show ownerView, while other comments get
            // the reverse.
            if (it.isMine) {
                tvComplaint.visibility = View.GONE
                ownerView.visibility = View.VISIBLE
            } else {
                ownerView.visibility = View.GONE
                tvComplaint.visibility = View.VISIBLE
            }
            tvUnSign.text = if (it.isAnonymous) "取消匿名" else "改成匿名"
        }
    }

    override fun getResourcesId(): Int = R.layout.dialog_im_comment_setting
}
