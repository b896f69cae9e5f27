/*
 * Bottom dialog that loads the user's DD friends into DDFriendListAdapter and lets rows be toggled
 * into the adapter's selectedList. On confirm it sends the selected friends and the family id to
 * FamilyManagerViewModel. When the invitation LiveData emits, it toasts, dismisses and then calls
 * onInvited.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogDdFriendListBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.DDFriendListAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyManagerViewModel

/**
 * The share sheet's "DD friends" entry: the user's friends, tapped to select, then invited into the
 * family at once; onInvited runs once the invitation went out.
 */
class DDFriendListDialog(
    private val familyDetail: FamilyDetail?,
    private val onInvited: () -> Unit
) : BaseDbDialogFragment<DialogDdFriendListBinding>() {

    private val viewModel by viewModels<FamilyManagerViewModel>()
    private val adapter = DDFriendListAdapter()

    override fun getResId(): Int = R.layout.dialog_dd_friend_list

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        binding.recyclerView.adapter = adapter
        // Tapping toggles the row: remove returns false when the position was not selected, and
        // the position is then added instead.
        adapter.setOnItemClickListener { _, _, position ->
            if (!adapter.selectedList.remove(position)) adapter.selectedList.add(position)
            // The click gives a data position while the adapter counts its headers too, so the
            // header count is added; "select" is passed as the change payload.
            adapter.notifyItemChanged(position + adapter.headerLayoutCount, "select")
        }
        binding.leftText.setOnClickListener { dismiss() }
        binding.rightText.setOnClickListener {
            val friends = adapter.getSelectedData()
            // An empty selection only shows a toast and sends nothing.
            if (friends.isEmpty()) {
                ToastUtils.show("请选择好友")
            } else {
                // A null familyDetail or family id sends an empty id.
                viewModel.inviteDDFriends(friends, familyDetail?.familyId.orEmpty())
            }
        }
        viewModel.getDdFriendList().observe(this) { adapter.setNewData(it.list) }
        viewModel.getInviteDDFriends().observe(this) {
            ToastUtils.show("已邀请")
            dismiss()
            onInvited()
        }
        // The friend list request goes out only after both observers are attached.
        viewModel.getDDFriendList()
    }
}
