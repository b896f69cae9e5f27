/*
 * Shows edit, delete and cancel actions for the auto-reply entry at pos in autoReplyList. Edit
 * asks CafeViewModel for that entry's detail by pid; when autoReplyDetail emits,
 * AutoReplyChapterActivity opens with the returned list and the dialog closes. Delete first asks
 * for confirmation in a TipDialog, then sends a ViewModel request; the deleteAutoReply result
 * posts an AutoReplyItemEdit event, shows a toast and closes. initData registers the delete
 * observer and initView binds the views, clicks and detail observer.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyItemEdit
import com.ralteto.mobile.hhjz.ui.virtual.bean.TypeAutoReply
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class AutoReplyEditDialog(
    val starKey: Int,
    val starValue: Int,
    val type: Int, // 自动回复类型
    private val autoReplyList: List<TypeAutoReply>?,
    val pos: Int, // position
    val starName: String, // 明星名称
    val starImg: String, // 明星头像
) : BaseDialogFragment() {

    private lateinit var tvEdit: TextView
    private lateinit var tvDelete: TextView
    private lateinit var tvCancel: TextView
    private val cafeViewModel by lazy { ViewModelProvider(this)[CafeViewModel::class.java ] }


    override fun initData() {
        super.initData()
        // Each deleteAutoReply emission posts an AutoReplyItemEdit built from type, pos, 1 and the
        // entry at pos; the toast and dismiss still run when autoReplyList is null.
        cafeViewModel.deleteAutoReply.observe(this) {
            if (autoReplyList != null) {
                EventBusHelper.postEvent(
                    AutoReplyItemEdit(type, pos, 1, autoReplyList[pos])
                )
            }
            ToastUtils.show("删除成功", true)
            dismiss()
        }
    }

    override fun initView(view: View?) {
        // With no root view, the lateinit views stay unbound and no clicks or detail observer are
        // set up.
        if (view == null) {
            return
        }
        tvEdit = view.findViewById(R.id.tvEdit)
        tvDelete = view.findViewById(R.id.tvDelete)
        tvCancel = view.findViewById(R.id.tvCancel)

        tvEdit.click {
            // A null list or a null entry sends pid 0.
            cafeViewModel.requestAutoReplyDetail(autoReplyList?.get(pos)?.pid ?: 0)
        }
        // The activity opens only after the detail request answers, not on the click itself.
        cafeViewModel.autoReplyDetail.observe(this) { list ->
            openChapterPage(list)
        }
        tvDelete.click {
            TipDialog().apply {
                setTitle("提示")
                setMessage("确定要删除吗？")
                setNegativeText("取消", true)
                setPositiveText("确定", true)
                // deleteReply is reached only through the confirm button of the TipDialog.
                setConfirmListener { deleteReply(pos) }
            }.show(childFragmentManager, "TipDialog")
        }
        tvCancel.click {
            dismiss()
        }
    }

    private fun openChapterPage(list: List<TypeAutoReply>) {
        // Builds a UStar for the chapter activity from starImg and starName, with person_key "0"
        // and an empty bg_img.
        val star = UStar()
        star.headimg = starImg
        star.star_nick = starName
        star.person_key = "0"
        star.bg_img = ""

        context?.let {
            AutoReplyChapterActivity.launch(
                it,
                starKey,
                starValue,
                autoReplyList?.get(pos)?.pid ?: 0,
                type,
                pos,
                list,
                star
            )
        }
        // The dialog is dismissed even when context is null and nothing was launched.
        dismiss()
    }

    private fun deleteReply(pos: Int){
        // Sends pos together with the entry's pid, or 0 when the list or entry is null.
        cafeViewModel.postDeleteAutoReply(pos, autoReplyList?.get(pos)?.pid ?: 0)
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_auto_reply_setting
    }
}
