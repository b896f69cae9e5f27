/*
 * Confirm callback for the tag-delete dialog: it ignores the passed string, shows a toast, removes
 * the captured tag from the list by value and redraws the tag adapter.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.zhy.view.flowlayout.TagAdapter

class DeleteTagListener(private val listTags:ArrayList<String>,private val tag:String,private val tagAdapter: TagAdapter<String>):TipDialog.ConfirmListener {
    override fun onConfirmed(s: String?) {
        ToastUtils.showToast("删除成功")
        listTags.remove(tag)
        tagAdapter.notifyDataChanged()
    }
}
