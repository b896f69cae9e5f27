/*
 * Bottom dialog that loads the family's members through FamilyMemberViewModel into
 * FamilyWishAdapter. A tap builds a FamilyWish for that member, adding the animation and sound
 * URLs and WISH_SECONDS, passes it to onWish and closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.databinding.DialogFamilyWishBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyWishAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyWish
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

/** 许愿: lists the family's members; the one tapped is the wish's target, and the wish (the files domain's wish animation and song) is handed back */
class FamilyWishDialogFragment(val familyId: String, val onWish: (FamilyWish) -> Unit) : BaseDbDialogFragment<DialogFamilyWishBinding>() {

    private val viewModel: FamilyMemberViewModel by viewModels()
    private val adapter = FamilyWishAdapter()

    /**
     * e.g. a 2000 px screen at density 3 loses 300 px and gives a 1700 px window.
     */
    override fun setWindowHeight() = ScreenUtil.getCachedScreenHeight() - DensityUtil.dpToPxApp(100f)

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        binding.titleView.text = "许愿"
        binding.recyclerView.adapter = adapter
        adapter.onItemClick { _, _, position ->
            val member = adapter.data[position]
            // A member without a CP name sends an empty string; both media URLs are fixed paths
            // under Constants.CDN_BASE_URL, the same for every member.
            onWish(FamilyWish(member.userId, member.memberName, member.cpName ?: "", Constants.CDN_BASE_URL + "family/wish.svga",
                Constants.CDN_BASE_URL + "family/wish.mp3", WISH_SECONDS))
            dismiss()
        }
    }

    override fun initData() {
        viewModel.familyMembers.observe(this) { adapter.setNewData(it.list) }
        // The member request is sent after the observer is attached.
        viewModel.getFamilyMembers(familyId)
    }

    companion object {
        /** how long the wish plays */
        const val WISH_SECONDS = 10
    }
}
