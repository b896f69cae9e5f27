/*
 * Fills the list from roles once in initView and hands the tapped OcBean to onSelected before
 * dismissing.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogSelectCosplayBySnuidBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayBySnuidAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean

/**
 * Picks one of a user's OCs to act as: the tapped one goes to onSelected and the dialog closes.
 */
class RoleChoseBySnuidDialog(
    private val title: String,
    private val roles: List<OcBean>?,
    private val onSelected: (OcBean?) -> Unit
) : BaseDbDialogFragment<DialogSelectCosplayBySnuidBinding>() {

    private val adapter = SelectCosplayBySnuidAdapter()

    override fun getResId() = R.layout.dialog_select_cosplay_by_snuid

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        binding.dialog = this
        binding.adapter = adapter
        binding.title.text = title
        // A null roles list is passed on as null.
        adapter.setNewData(roles?.toMutableList())
        adapter.onItemClick { _, _, position ->
            onSelected(adapter.data.getOrNull(position))
            dismiss()
        }
    }
}
