/*
 * Binds a list of tag strings to a TagFlowLayout whose last entry may be the ADD_TAG placeholder.
 * Tapping the placeholder opens TheaterAddTagsActivity for a new tag unless the limit is reached.
 * Tapping a real tag opens a dialog that either edits the tag in that activity or deletes it after
 * confirmation. The add and edit screens return their results to the fragment under request code
 * 2001, while deletion changes listTags directly.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAddTagsActivity
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterTagDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Label of the trailing placeholder item; it acts as the add button only when it is the last
 * entry.
 */
const val ADD_TAG = "添加标签"

fun TagFlowLayout.setStringAdapter(fragment: Fragment,
                                   listTags: ArrayList<String>,
                                   showHistoryTag: Boolean = false,
                                   targetAdapter: TagAdapter<String>? = null) {
    // A caller-supplied adapter replaces the default one and is also the adapter that
    // DeleteTagListener redraws.
    val adapter = targetAdapter ?: object : TagAdapter<String>(listTags) {
        override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
            val view = LayoutInflater.from(fragment.requireContext())
                    .inflate(R.layout.item_theater_tag_layout, this@setStringAdapter, false)
            val tag = view.findViewById<TextView>(R.id.tv_tag)
            tag.text = item ?: ""
            // The placeholder is shown in grey, and every other tag uses the dark text colour.
            if (position == listTags.size - 1 && TextUtils.equals(ADD_TAG, item)) {
                tag.setTextColor(Color.parseColor("#9196a1"))
            } else {
                tag.setTextColor(Color.parseColor("#262a33"))
            }
            return view
        }
    }
    setAdapter(adapter)
    setOnTagClickListener { view: View?, i: Int, tagFlowLayout: FlowLayout? ->
        KeyboardUtils.hideKeyboard(fragment.requireActivity())
        val tag = listTags[i]
        if (i == listTags.size - 1 && TextUtils.equals(ADD_TAG, tag)) {
            // Six entries means five real tags plus the placeholder, so the limit dialog is shown
            // with 5.
            if (listTags.size >= 6) {
                CosDialogHelper.limitAddTagTips(5, fragment.childFragmentManager)
            } else {
                val intent = Intent(fragment.requireContext(), TheaterAddTagsActivity::class.java)
                // An empty INTENT_TAG marks a new tag, whereas the edit path below passes the
                // existing tag text.
                intent.putExtra("INTENT_TAG", "")
                intent.putExtra("intent_history_tag", showHistoryTag)
                fragment.startActivityForResult(intent, 2001)
            }
        } else {
            //弹窗
            val tagDialog = TheaterTagDialog()
            tagDialog.show(fragment.childFragmentManager,
                    TheaterTagDialog::class.java.simpleName)
            tagDialog.setOnTagDialogClickListener(object : TheaterTagDialog.OnTagDialogClickListener {

                override fun onTagUpdate() {
                    val newAddIntent = Intent(fragment.requireContext(), TheaterAddTagsActivity::class.java)
                    newAddIntent.putExtra("INTENT_TAG", listTags[i])
                    newAddIntent.putExtra("intent_history_tag", showHistoryTag)
                    fragment.startActivityForResult(newAddIntent, 2001)
                }

                override fun onTagDelete() {
                    val confirmDialog = TipDialog()
                    confirmDialog.setTitle("提示")
                    confirmDialog.setMessage("确定要删除标签吗")

                    confirmDialog.setNegativeText("取消",true)
                    confirmDialog.setPositiveText("确定",true)
                    // The listener gets the tag value captured at tap time and removes it by
                    // value, not by position.
                    confirmDialog.setConfirmListener(DeleteTagListener(listTags, tag, adapter))
                    confirmDialog.show(fragment.childFragmentManager, "confirmDeleteTag")
                }
            })
        }
        false
    }
}
