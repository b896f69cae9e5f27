/*
 * Shows a popup listing the normal contact groups, where the user can add, rename, delete or open
 * any of them. Add, rename and delete only send requests to ContactGroupViewModel through dialogs.
 * The list changes only when AddGroupEvent or ModifyGroupEvent arrives on EventBus, and each
 * handler then calls addGroup, updateGroup or deleteGroup so the owner can sync its own data. The
 * window registers on the bus when it is built and unregisters in dismiss. Before it shows,
 * showAsDropDown sizes the popup to the screen space below the anchor.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.AddGroupEvent
import com.ralteto.mobile.hhjz.event.ModifyGroupEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactGroupAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.contact.vm.ContactGroupViewModel
import com.ralteto.mobile.hhjz.ui.contact.widget.MaxHeightRecyclerView
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.NavigationBarUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import org.greenrobot.eventbus.Subscribe

@SuppressLint("ClickableViewAccessibility")
class ContactGroupWindow(
    val fragment: BaseFragment,
    private val tabList: List<ContactGroupWrapper.ContactGroup>,
    val addGroup: (ContactGroupWrapper.ContactGroup) -> Unit,
    val updateGroup: (ContactGroupWrapper.ContactGroup) -> Unit,
    val deleteGroup: (ContactGroupWrapper.ContactGroup) -> Unit
) : PopupWindow() {
    /**
     * Holds the rows the event handlers change; tabList itself is never modified here.
     */
    private val adapter = ContactGroupAdapter()
    private lateinit var contactGroupViewModel: ContactGroupViewModel
    private lateinit var content: ConstraintLayout
    private lateinit var recyclerView: MaxHeightRecyclerView

    /**
     * contentView must be inflated first, because setPopWindow and initView look up views inside
     * it.
     */
    init {
        val layoutInflater =
            fragment.requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = layoutInflater.inflate(R.layout.popwindow_contact_group, null)
        setPopWindow()
        initView()
        initData()
    }

    private fun initData() {
        Log.d("ContactGroupWindow", "initData")
        // Scoped to the fragment, so the same ViewModel instance is returned for that fragment.
        contactGroupViewModel = ViewModelProvider(fragment)[ContactGroupViewModel::class.java]
        // Copies only the groups with isNormalGroup into a new mutable list.
        adapter.setNewData(tabList.filter { it.isNormalGroup }.toMutableList())
    }

    private fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        content = contentView.findViewById(R.id.content)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        recyclerView.adapter = adapter
        // The delete icon opens the rename/delete dialog, and the detail text opens
        // ContactGroupDialog for that group's id.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as ContactGroupWrapper.ContactGroup
            when (view.id) {
                R.id.imgDelete -> {
                    modifyContactGroupDialog(data).show()
                }

                R.id.tvDetail -> {
                    val contactGroupDialog = ContactGroupDialog(data.groupId)
                    contactGroupDialog.show(this.fragment.childFragmentManager, "contactGroupDialog")
                }
            }
        }
        contentView.findViewById<View>(R.id.addView).clickWithTrigger {
            addContactGroupDialog().show()
        }
    }

    /**
     * 新增联系人分组弹窗
     */
    private fun addContactGroupDialog(content: String = ""): AddContactGroupDialog {
        val dialog = AddContactGroupDialog(this.fragment.requireContext(), content)
        dialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
            override fun onConfirm(content: String) {
                // Nothing is added to the list here; the adapter changes only in addGroupEvent.
                contactGroupViewModel.addContactGroup(content)
            }
        })
        return dialog
    }

    /**
     * 联系人分组弹窗
     */
    private fun modifyContactGroupDialog(contactGroup: ContactGroupWrapper.ContactGroup) =
        ModifyContactGroupDialog(
            this.fragment.requireActivity(),
            contactGroup.groupName,
            contactGroup
        )
            .apply {
                // A rename sends type "0" with the new name; a null group sends an empty id.
                onUpdateListener = { oldContactGroup, newContent ->
                    contactGroupViewModel.modifyContactGroup(
                        oldContactGroup?.groupId ?: "",
                        "0",
                        newContent
                    )
                }
                // A delete sends type "3" with the group's current name.
                onDeleteListener = {
                    contactGroupViewModel.modifyContactGroup(
                        it?.groupId ?: "",
                        "3",
                        it?.groupName ?: ""
                    )
                }
            }

    private fun setPopWindow() {
        // Full width, wrap height; showAsDropDown replaces this height before showing.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        // Returns true only for ACTION_OUTSIDE, so that touch is consumed by the interceptor and
        // all other events reach the popup's views.
        setTouchInterceptor { _, motionEvent ->
            isOutsideTouch(motionEvent)
        }
        // Tapping this view closes the popup.
        contentView.findViewById<View>(R.id.view).clickWithTrigger {
            dismiss()
        }
    }

    private fun isOutsideTouch(motionEvent: MotionEvent) =
        motionEvent.action == MotionEvent.ACTION_OUTSIDE

    @Subscribe
    fun addGroupEvent(event: AddGroupEvent) {
        val group = event.it
        // Appends the new group, redraws the list, then tells the owner.
        adapter.addData(group)
        adapter.notifyDataSetChanged()
        addGroup(group)
        Log.d("ContactGroupWindow", "addGroupResult:$group")
    }


    override fun dismiss() {
        super.dismiss()
        EventBusHelper.unregister(this)
    }


    @Subscribe
    fun modifyGroupEvent(event: ModifyGroupEvent) {
        val it = event.it
        Log.d("ContactGroupWindow", "modifyGroupResult:$it")
        // Delete is checked first, so an event with both flags set is treated only as a delete.
        if (it.isDelete) {
            ToastUtils.show("删除成功！")
            // Removes the first row whose id matches and stops. If no row matches, only the toast
            // is shown and deleteGroup is not called.
            for (i in 0 until adapter.data.size) {
                if (adapter.data[i].groupId == it.groupId) {
                    val remove = adapter.data.removeAt(i)
                    adapter.notifyDataSetChanged()
                    deleteGroup(remove)
                    break
                }
            }
        } else if (it.isUpdate) {
            ToastUtils.show("修改成功！")
            for (i in 0 until adapter.data.size) {
                if (adapter.data[i].groupId == it.groupId) {
                    // apply renames the existing object in place, so the assignment stores the
                    // same instance, and only row i is redrawn.
                    val item = adapter.data[i].apply {
                        groupName = it.groupName
                    }
                    adapter.data[i] = item
                    adapter.notifyItemChanged(i)
                    updateGroup(adapter.data[i])
                    break
                }
            }
        }
    }

    override fun showAsDropDown(anchor: View?) {
        // With no anchor, the popup is not shown at all.
        if (anchor == null) {
            return
        }

        // 获取锚点视图在屏幕上的位置
        val location = IntArray(2);
        anchor.getLocationOnScreen(location);
        val x = location[0];
        val y = location[1];

        val bottomMenuHeight = NavigationBarUtil.getNavBarHeightFromWindow(fragment.requireContext())
        // 计算弹窗可以显示的最大高度
        val remaining = ScreenUtil.getCachedScreenHeight() - anchor.height - y - bottomMenuHeight
        // 设置弹窗的高度
        this.height = remaining
        if (::recyclerView.isInitialized) {
            // The list is capped 200dp shorter than the popup. For example, at 3× density that is
            // 1880 − 600 = 1280 px.
            recyclerView.setMaxHeight(this.getHeight() - DensityUtil.dpToPxApp(200f))
        }
        // Shown only after the height is set, so it uses the new height.
        super.showAsDropDown(anchor);
    }
}
