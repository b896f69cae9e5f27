/*
 * Edits or deletes a contact group through a note-input dialog. The base dialog's confirm hands
 * the typed text, together with the current group, to onUpdateListener. The delete view first asks
 * for confirmation in a TipDialog, and only then hides the keyboard, closes this dialog and passes
 * the group to onDeleteListener.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click

class ModifyContactGroupDialog(val activity: FragmentActivity, content : String = "", var contactGroup: ContactGroupWrapper.ContactGroup? = null) : TheaterNoteDialog("输入分组名", content, 6, false, activity) {

    /**
     * Built on the first delete tap and reused for every later tap.
     */
    private val deleteTips: TipDialog by lazy {
            TipDialog().apply {
                setTitle("提示")
                setMessage("确定要删除分组吗？")
                setNegativeText("取消", true)
                setPositiveText("确定", true)
            }}

    var onDeleteListener : ((contactGroup: ContactGroupWrapper.ContactGroup?) -> Unit)? = null
    var onUpdateListener : ((contactGroup: ContactGroupWrapper.ContactGroup?, content : String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val editText = findViewById<View>(R.id.etInput)
        requireViewById<View>(R.id.tvDel).click {
            // Re-registered on every delete tap, replacing the previous confirm action; the group
            // is handed over only after the keyboard is hidden and this dialog is dismissed.
            deleteTips.setConfirmListener {
                KeyboardUtils.hideKeyboard(editText)
                dismiss()
                onDeleteListener?.invoke(contactGroup)
            }
            deleteTips.show(activity.supportFragmentManager, "deleteTips")
        }
        setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
            override fun onConfirm(content: String) {
                onUpdateListener?.invoke(contactGroup, content)
            }
        })
    }
    override fun getLayoutId(): Int = R.layout.dialog_modify_contact_group
}
