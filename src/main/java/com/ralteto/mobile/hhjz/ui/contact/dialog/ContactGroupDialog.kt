/*
 * Lets the user choose which entries belong to the group named by groupId. initData asks the view
 * model for the group's candidate list and pre-selects entries already in the group. The confirm
 * button sends the selection back through takeInGroup. When that request reports back, the dialog
 * shows a toast, posts a GroupEditEvent for the group and closes. groupId is saved in the instance
 * state so a recreated dialog keeps the same group.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.GroupEditEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactGroupSubListAdapter
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.contact.vm.ContactGroupViewModel

class ContactGroupDialog(var groupId: String = "") : BaseDialogFragment() {

    private val adapter = ContactGroupSubListAdapter()

    /**
     * The view model is scoped to this dialog fragment and is created on first access, which
     * happens in initData.
     */
    private val contactGroupViewModel: ContactGroupViewModel by lazy {
        ViewModelProvider(this).get(ContactGroupViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved id is restored before delegating to super, so later setup reads it instead of
        // the constructor default.
        savedInstanceState?.getString("groupId")?.let { groupId = it }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("groupId", groupId)
    }

    override fun initData() {
        super.initData()
        // Clearing the selection first stops positions from an earlier load from carrying over.
        adapter.clearSelectList()
        contactGroupViewModel.getGroupSubList(groupId)
        contactGroupViewModel.getGroupSubResult.observe(this) {
            if (it == null) return@observe
            // Pre-select the entries that already belong to the group
            for (i in 0 until it.list.size) {
                if (it.list[i].isExist) {
                    adapter.addSelectPosition(i)
                }
            }
            adapter.addData(it.list)
        }
        // Any emission counts as success, and the emitted value is not read.
        contactGroupViewModel.takeInGroupResult.observe(this) {
            ToastUtils.showMessage("修改成功")
            EventBusHelper.postEvent(GroupEditEvent(groupId))
            dismiss()
        }
    }

    override fun initView(view: View) {
        adapter.run {
            val rvDialog = view.findViewById<RecyclerView>(R.id.rv_dialog)
            rvDialog.layoutManager = LinearLayoutManager(requireContext())
            rvDialog.adapter = this
            // The height is applied only when the RecyclerView already has layout params.
            rvDialog.layoutParams?.height = getWindowHeight()
            setOnItemClickListener { _, _, position ->
                adapter.updatePosition(position)
            }

        }

        view.findViewById<View>(R.id.tv_dialog_confirm).clickWithTrigger {
            val selectedItem = adapter.getSelectUStarList()
            // With a null or empty selection, a warning is shown and no request is sent.
            if (selectedItem.isNullOrEmpty()) {
                ToastUtils.showWarning("至少选择一项")
                return@clickWithTrigger
            }
            contactGroupViewModel.takeInGroup(groupId, selectedItem)
        }
        view.findViewById<View>(R.id.tv_dialog_cancel).clickWithTrigger {
            dismiss()
        }

    }

    fun getWindowHeight(): Int {
        // For example, a design height of 1920 px minus a 60 px status bar minus 80 dp at density
        // 3 (240 px) gives 1620 px.
        return ScreenUtils2.getDesignHeight() - StatusBarUtils.getStatusBarHeight(requireContext()) - DensityUtils.dp2px(80f)
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_contact_group
    }
}
