/*
 * Shows a bottom-anchored dialog listing oaths for one family and hands the chosen oath's text
 * back to the caller. initData starts the load for the given family id and number and observes the
 * result, replacing the adapter's list on each emission. Tapping an item runs the caller's
 * callback with that oath's content, then dismisses the dialog. The question icon reads the latest
 * loaded oath data, so it only has a page to open after loading has delivered a value.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.databinding.DialogFamilyOathBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyOathAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOathWrapper
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyAdditionalViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class FamilyOathDialogFragment(val familyId: String, val familyNo: String, val onItemClick:(String)->Unit) : BaseDbDialogFragment<DialogFamilyOathBinding>() {

    private val additionalViewModel: FamilyAdditionalViewModel by viewModels()
    private val adapter = FamilyOathAdapter()

    /**
     * The dialog spans the cached screen height minus 100dp, so that strip of screen stays visible
     * above it.
     */
    override fun setWindowHeight(): Int {
        return ScreenUtil.getCachedScreenHeight() - DensityUtil.dpToPxApp(100f)
    }

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView() {
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(12f)))
        binding.recyclerView.adapter = adapter
        ViewClickUtils.click(binding.topImageView) {
            dismiss()
        }
        // Opens the oath's H5 page, if one has been loaded
        ViewClickUtils.click(binding.questionsImageView) {
            IntentHelper.handleScheme(requireContext(), additionalViewModel.oathData().value?.h5)
        }
        // The click lambda's first parameter shadows the adapter field, so the item is read
        // through this.adapter and cast to FamilyOath. The callback runs before dismiss.
        adapter.onItemClick(){ adapter, view, position ->
            onItemClick( (this.adapter.data[position] as FamilyOathWrapper.FamilyOath).content)
            dismiss()
        }
    }

    override fun initData() {
        additionalViewModel.loadFamilyOath(familyId, familyNo)
        // Observed with the fragment as lifecycle owner; each new value replaces the whole list
        // rather than appending to it.
        additionalViewModel.oathData().observe(this) {
            adapter.setNewData(it.list)
        }
    }
}
