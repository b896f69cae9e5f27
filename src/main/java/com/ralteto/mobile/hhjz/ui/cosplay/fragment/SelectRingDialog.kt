/*
 * myRings fills the list when data loads. Tapping a ring that has some left asks for the CP with
 * that ring id and confirm 1. Once the request succeeds, AddCpSuccessObserver handles it, onSent
 * runs and the dialog closes.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.databinding.DialogSelectRingBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectRingAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.helper.AddCpSuccessObserver
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.family.FamilyMarketActivity
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils

/**
 * Asking for a CP: the user picks one of their rings, and the request goes to the target with it.
 * onSent runs once the request went out; "all rings" opens the ring market.
 */
class SelectRingDialog(
    private val senderId: String,
    private val senderType: Int,
    private val targetId: String,
    private val targetType: Int,
    private val onSent: () -> Unit
) : BaseDbDialogFragment<DialogSelectRingBinding>() {

    private val viewModel: OcYcCpViewModel by viewModels()
    private val adapter = SelectRingAdapter()

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        binding.adapter = adapter
        adapter.onItemClick { _, _, position ->
            val ring = adapter.data[position]
            // A count of zero or less means none are left: the tap is refused with a toast and no
            // request is sent.
            if (ring.ringCount <= 0) {
                ToastUtils.show("这个戒指已经用完了哦")
                return@onItemClick
            }
            // Sent with an empty message and confirm 1. The returned LiveData only gets a value on
            // success, so a failed request shows a toast and leaves the dialog open.
            viewModel.addFriendCp(senderId, senderType, targetId, targetType, "", 1, ring.ringId).observe(this) {
                AddCpSuccessObserver(senderId, senderType, targetId, targetType).onChanged(it)
                onSent()
                dismiss()
            }
        }
        ViewClickUtils.click(binding.allRing) {
            // Opens the ring market with 2, false, an empty string and the sender's type.
            FamilyMarketActivity.startActivity(requireContext(), 2, false, "", senderType)
        }
    }

    override fun initData() {
        viewModel.myRings().observe(this) { adapter.setNewData(it) }
    }
}
