/*
 * Without a CP id, the main button reads 选择CP, unbind is hidden and a tap opens SelectCpDialog for
 * the sender. With an id, the main button opens either the family CP home or the OC/YC CP home,
 * and unbind asks first through CosDialogHelper. A successful unbind shows a toast, posts
 * CpUnbindEvent and closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.databinding.DialogOcYcCpBinding
import com.ralteto.mobile.hhjz.event.CpUnbindEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcCpHomeActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PersonalCp
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeActivity
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils

/**
 * The user's own OC's or YC's CP, from its main page: open the CP home or unbind the CP; without a
 * CP, choose one.
 */
class PersonalCpDialog(private val personalCp: PersonalCp) : BaseDbDialogFragment<DialogOcYcCpBinding>() {

    private val viewModel: OcYcCpViewModel by viewModels()

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        val cpId = personalCp.cpId
        // A null id and an empty id both count as no CP.
        if (cpId.isNullOrEmpty()) {
            binding.goToCpHomeView.text = "选择CP"
            binding.unboundCpView.visibility = View.GONE
            ViewClickUtils.click(binding.goToCpHomeView) {
                // Shown on the parent's manager, because this dialog dismisses right after and its
                // child manager goes with it.
                SelectCpDialog(personalCp.senderId, personalCp.senderType, true).show(parentFragmentManager, "SelectCpDialog")
                dismiss()
            }
        } else {
            ViewClickUtils.click(binding.goToCpHomeView) {
                // A family CP opens its home with only the sender and CP id; the others need the
                // full bundle, with a null target id turned into an empty string.
                if (personalCp.isFamilyCp) {
                    FamilyCPHomeActivity.start(requireContext(), personalCp.senderId, cpId)
                } else {
                    OcYcCpHomeActivity.startActivity(requireContext(), OcYcCpHomeBundle(
                        personalCp.senderId, personalCp.senderType, personalCp.targetId ?: "", personalCp.targetType, cpId))
                }
                dismiss()
            }
            ViewClickUtils.click(binding.unboundCpView) {
                // Unbinds only after the user confirms the tip.
                CosDialogHelper.unbindCpTips(childFragmentManager) { viewModel.unbindCp(cpId) }
            }
        }
        // The third button only closes the dialog.
        ViewClickUtils.click(binding.thirdTextView) { dismiss() }
    }

    override fun initData() {
        // Fires once per successful unbindCp; a failure shows a toast in the view model and keeps
        // the dialog open.
        viewModel.unbindCpResult().observe(this) {
            ToastUtils.show("已解绑")
            EventBusHelper.postEvent(CpUnbindEvent())
            dismiss()
        }
    }
}
