package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.databinding.DialogOcYcCpBinding
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeActivity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * Bottom dialog for an OC/YC character's CP: opens the CP home page or unbinds the CP.
 */
class OcYcWithCpDialog(val userId: String, val cpId: String, val unbind: (() -> Unit)? = null) :
    BaseDbDialogFragment<DialogOcYcCpBinding>() {
    private val viewModel: OcYcCpViewModel by viewModels()

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        ViewClickUtils.click(binding.goToCpHomeView) {
            FamilyCPHomeActivity.start(requireContext(), userId, cpId)
        }
        ViewClickUtils.click(binding.unboundCpView) {
            // Ask for confirmation before unbinding the CP relation
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("解绑后你们的CP关系将解绑，并向对方发送解绑的通知，确定要解绑吗？")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener(object : TipDialog.ConfirmListener {
                override fun onTipDialogClick(tag: String?) {
                    // Only the prompt closes here. This dialog stays open until the unbind result
                    // is observed.
                    viewModel.unbindCp(cpId)
                    tipDialog.dismiss()
                }
            })
            // Shown through the child manager, so the prompt belongs to this dialog.
            tipDialog.show(childFragmentManager, "unbindCpTips")
        }
        // The third item only closes the dialog and takes no other action.
        ViewClickUtils.click(binding.thirdTextView) {
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
        // The caller's unbind callback runs only here, once the result arrives, not when the user
        // confirms. The toast and dismiss also wait for that result.
        viewModel.unbindCpResult().observe(this) {
            ToastUtils.show("已解绑")
            unbind?.invoke()
            dismiss()
        }
    }
}
