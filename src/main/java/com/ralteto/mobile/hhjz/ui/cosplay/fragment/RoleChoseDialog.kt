package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogSelectCosplayBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp

/**
 * Picks one of the user's OCs and YCs (his CP partners) to act as: the tapped one goes to onSelected and the dialog closes.
 */
class RoleChoseDialog(
    private val title: String,
    private val roles: List<FriendCp>?,
    private val onSelected: (FriendCp?) -> Unit
) : BaseDbDialogFragment<DialogSelectCosplayBinding>() {

    private val adapter = SelectCosplayAdapter()

    override fun getResId() = R.layout.dialog_select_cosplay

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        binding.dialog = this
        binding.adapter = adapter
        binding.title.text = title
        adapter.setNewData(roles?.toMutableList())
        adapter.onItemClick { _, _, position ->
            onSelected(adapter.data.getOrNull(position))
            dismiss()
        }
    }
}
