/*
 * Shows a grid of chat actions for a family group and keeps it in step with the member's role and
 * the group's mute state. The list is built in mainLogic from the cached family member, then
 * rebuilt whenever the shared view model reports a new manager status. Mute status and the results
 * of mute or unmute requests only relabel the existing taboo item in place. A tap posts the tapped
 * item's type as an event instead of acting here.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.databinding.FragmentImAdditionalBinding
import com.ralteto.mobile.hhjz.event.ClickFamilyAdditionalItemEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosMediaGridInset
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyAdditionalAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAdditional
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyAdditionalViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class AdditionalFragment: BaseDbFragment<FragmentImAdditionalBinding>() {

    companion object {
        /**
         * Attaches an empty argument Bundle, so the fragment needs no arguments to be created.
         */
        fun newInstance(): AdditionalFragment {
            val args = Bundle()
            val fragment = AdditionalFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so this fragment shares one view model instance with the
     * activity and its other fragments.
     */
    private val viewModel: FamilyAdditionalViewModel by activityViewModels()

    private val adapter: FamilyAdditionalAdapter = FamilyAdditionalAdapter()

    override fun createObserver() {
        viewModel.managerStatus.observe(this) {
            setMangerUIOrNot(it)
        }

        // Only items whose isTaboo is true are changed, and each one is notified by its own
        // position so the other cells keep their views.
        viewModel.tabooStatus.observe(this) { tabooStatus ->
            adapter.data.forEachIndexed { index, it ->
                if (it.isTaboo) {
                    it.icon = if (tabooStatus.isFamilyTaboo) R.drawable.ic_family_im_taboo_cancel else R.drawable.ic_family_im_taboo
                    it.text = if (tabooStatus.isFamilyTaboo) "取消禁言" else "禁言"
                    adapter.notifyItemChanged(index)
                }
            }
        }

        // An unmute result passes false and a mute result passes true, which picks the toast text,
        // icon and label in setTaboo.
        viewModel.cancelTabooResult.observe(this) { taboo ->
            setTaboo(taboo, false)
        }

        viewModel.tabooResult.observe(this) { taboo ->
            setTaboo(taboo, true)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Horizontal spacing left for the four columns
        val itemWidth = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(54f) - DensityUtil.dpToPxApp(
            137f + 47f + 20f)) / 3
        // With a 1080 px wide screen at density 3, the width is (1080 − 162 − 612) / 3, about 102
        // px.
        binding.recyclerView.addItemDecoration(CosMediaGridInset(4, itemWidth,
            DensityUtil.dpToPxApp(20f), false))
        binding.recyclerView.adapter = adapter
        // The position indexes adapter.data, which setNewData replaces whenever the role changes.
        adapter.onItemClick { _, _, position ->
            val additional = adapter.data[position]
            EventBusHelper.postEvent(ClickFamilyAdditionalItemEvent(additional.type))
        }
    }

    override fun mainLogic() {
        val member = HelperRegistry.getFamilyMemberHelper().getFamilyMember(CurrentUser.getUserId().toString())
        // A missing member gives false, so the user gets the two-item non-manager list; a leader
        // or manager gets all five items.
        setMangerUIOrNot(member?.let { it.isLeader || it.isManager } == true)
    }

    private fun setMangerUIOrNot(isManager: Boolean) {
        if (isManager) {
            setMangerUI()
        } else {
            setUnMangerUI()
        }
    }

    /**
     * On failure the response goes to the common dialog and the items keep their current icon and
     * label.
     */
    private fun setTaboo(result: CommonResponse, taboo: Boolean) {
        if (result.isSuccess) {
            ToastUtils.show(if (taboo) "已禁言" else "已解除")
            adapter.data.forEachIndexed { index, it ->
                if (it.isTaboo) {
                    it.icon = if (taboo) R.drawable.ic_family_im_taboo_cancel else R.drawable.ic_family_im_taboo
                    it.text = if (taboo) "取消禁言" else "禁言"
                    adapter.notifyItemChanged(index)
                }
            }
        } else {
            CosDialogHelper.commonDialog(requireContext(), childFragmentManager, result)
        }
    }

    /**
     * setNewData swaps in new item objects, so any earlier mute relabelling is lost.
     */
    private fun setUnMangerUI() {
        adapter.setNewData(arrayListOf<FamilyAdditional>().apply {
            add(FamilyAdditional(FamilyAdditional.VOICE, "发语音", R.drawable.ic_family_im_voice))
            add(FamilyAdditional(FamilyAdditional.PIC, "发图片", R.drawable.ic_family_im_pic))
        })
    }

    /**
     * The taboo item always starts with its unmuted icon and label, which stay until a mute status
     * or mute result arrives.
     */
    private fun setMangerUI() {
        adapter.setNewData(arrayListOf<FamilyAdditional>().apply {
            add(FamilyAdditional(FamilyAdditional.VOICE, "发语音", R.drawable.ic_family_im_voice))
            add(FamilyAdditional(FamilyAdditional.PIC, "发图片", R.drawable.ic_family_im_pic))
            add(FamilyAdditional(FamilyAdditional.TABOO, "禁言", R.drawable.ic_family_im_taboo))
            add(FamilyAdditional(FamilyAdditional.WISH, "许愿", R.drawable.ic_family_im_wish))
            add(FamilyAdditional(FamilyAdditional.OATH, "发誓词", R.drawable.ic_family_im_oath))
        })
    }
}
