/*
 * Shows a bottom-anchored list of family CP entries, lets the user pick one, and reports the pick
 * to the page that opened it. The list comes from FamilyMainViewModel.getFamilyCPList and arrives
 * through the getCPList observer in updateCpList, which also decides the preselected row. A tap
 * calls setCurrentCP, and the setCP observer then runs onCpSelectResult. That method reads the
 * chosen entry from adapter.selectPosition, so the position must be set before the request is
 * sent. EventBus add, delete and update events reload the list while the dialog is alive.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogFamilyCpV2Binding
import com.ralteto.mobile.hhjz.event.AddCPEvent
import com.ralteto.mobile.hhjz.event.DeleteCPEvent
import com.ralteto.mobile.hhjz.event.SetCPEvent
import com.ralteto.mobile.hhjz.event.UpdateCPEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.mvvm.binding.onItemChildClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.FamilyCpV2Adapter
import com.ralteto.mobile.hhjz.ui.family.FamilyAddStarActivity
import com.ralteto.mobile.hhjz.ui.family.FamilySearchStarActivity
import com.ralteto.mobile.hhjz.ui.family.bean.CPPage
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPWrapper
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.click.click
import org.greenrobot.eventbus.Subscribe

/**
 * fromPage is tested only through CPPage checks, which control the confirmation, preselection and
 * toast behaviour; select receives the chosen entry just before the dialog closes.
 */
class FamilyCpV2Dialog(val fromPage: Int, val select: (FamilyCP) -> Unit) : BaseDbDialogFragment<DialogFamilyCpV2Binding>() {

    private val viewModel by viewModels<FamilyMainViewModel>()

    private val adapter = FamilyCpV2Adapter()

    private fun setEmptyView() {
        // This runs after every setNewData, inflating a fresh empty view against the
        // RecyclerView's parent.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_family_cp, binding.recyclerView.parent as ViewGroup, false))
    }

    override fun setWindowHeight(): Int {
        return ScreenUtils2.getDesignHeight() / 2
    }

    @Subscribe
    fun addCPEvent(event: AddCPEvent) {
        // This passes true to getFamilyCPList, unlike the delete and update handlers.
        viewModel.getFamilyCPList(true)
    }

    @Subscribe
    fun deleteCPEvent(event: DeleteCPEvent) {
        viewModel.getFamilyCPList()
    }

    override fun initView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        binding.subtitleView.click {
            startActivity(Intent(requireContext(), FamilySearchStarActivity::class.java))
        }
        adapter.onItemClick { _, _, position ->
            val cp = adapter.data[position]
            // From the detail page, nothing is selected until the user confirms the tip dialog;
            // cancelling leaves selectPosition unchanged.
            if (CPPage.isFromDetail(fromPage)) {
                val tipDialog = TipDialog()
                tipDialog.setTitle("提示")
                tipDialog.setMessage("提交后梦女群管理员将在7天内完成审核。确定要提交加入此梦女群的申请吗？1个人只能加入1个梦女群哦")
                tipDialog.setNegativeText("取消", true)
                tipDialog.setPositiveText("确定", true)
                tipDialog.setConfirmListener {
                    // This must be set before setCurrentCP, because onCpSelectResult looks the
                    // entry up by this index.
                    adapter.selectPosition = position
                    viewModel.setCurrentCP(cp.id)
                }
                tipDialog.show(childFragmentManager, "detailTips")
            } else {
                // The flag is 1 only for the user-info page and 0 for every other page.
                val fromUserInfo = if (CPPage.isFromUserInfo(fromPage)) 1 else 0
                adapter.selectPosition = position
                viewModel.setCurrentCP(cp.id, fromUserInfo)
            }
        }
        adapter.onItemChildClick { _, _, position ->
            val cp = adapter.data[position]
            // A child-view click opens the edit screen for that row instead of selecting it.
            FamilyAddStarActivity.start(requireContext(), cp, "cosplay_edit")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun initData() {
        super.initData()
        viewModel.getFamilyCPList()
        viewModel.getCPList.observe(this, Observer {
            updateCpList(it)
        })
        viewModel.setCP.observe(this, Observer {
            onCpSelectResult(it)
        })
    }

    private fun updateCpList(wrapper: FamilyCPWrapper) {
        // For the user-info page, FamilyCP.none is put at index 0, so a null list still gives one
        // row.
        val cpList = if (CPPage.isFromUserInfo(fromPage)) {
            val cpList = wrapper.list?.toMutableList() ?: mutableListOf()
            cpList.add(0, FamilyCP.none)
            cpList
        } else {
            wrapper.list?.toMutableList()
        }
        if (cpList.isNullOrEmpty() ||
            CPPage.isFromDetail(fromPage) ||
            CPPage.isFromOcYcAdd(fromPage)
        ) {
            // 只有从OC圈YC圈添加数据/从详情页添加cp时，才不需要自动选中位置，其他时候都需要自动选中位置
            adapter.selectPosition = -1
        } else {
            // The loop does not stop early, so the last entry with isShow wins; if rows 1 and 3
            // are shown, selectPosition ends as 3.
            cpList.forEachIndexed { index, cp ->
                if (cp.isShow) {
                    adapter.selectPosition = index
                }
            }
            // With none at index 0, position 0 means "none" on the user-info page.
            if (adapter.selectPosition == -1 && CPPage.isFromUserInfo(fromPage)) {
                // 此时没有找到选中位置，则默认选中none
                adapter.selectPosition = 0
            }
        }
        adapter.setNewData(cpList)
        setEmptyView()
        // This jumps to the last row when the wrapper asks for scrolling.
        if (wrapper.scroll) {
            binding.recyclerView.scrollToPosition(adapter.data.size - 1)
        }
    }

    @Subscribe
    fun updateCPEvent(event: UpdateCPEvent) {
        viewModel.getFamilyCPList()
    }

    private fun onCpSelectResult(it: String) {
        // The string result is ignored; the entry comes from the adapter at selectPosition.
        val cp = adapter.data[adapter.selectPosition]
        EventBusHelper.postEvent(SetCPEvent(cp))
        when {
            // The first matching branch wins, so pages that reach the empty branch get no toast.
            CPPage.isUpdate(fromPage) || CPPage.isFromCreate(fromPage) -> {
                ToastUtils.show("已修改")
            }
            CPPage.isFromOcYcAdd(fromPage) -> {
                ToastUtils.show("添加成功")
            }
            CPPage.isFromOcYcEdit(fromPage) -> {
                ToastUtils.show("切换成功")
            }
            CPPage.isFromCreate(fromPage) || CPPage.isFromDetail(fromPage) -> {

            }
            else -> {
                ToastUtils.show("已设置")
            }
        }
        select.invoke(adapter.data[adapter.selectPosition])
        // The dialog closes only after the event has been posted and the callback has run.
        dismiss()
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

}
