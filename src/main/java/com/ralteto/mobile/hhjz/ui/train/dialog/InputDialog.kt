/*
 * A bottom-anchored, full-size dialog fragment with one text field that shows a hint and preset
 * text, keeps a live width count measured against limit, and passes the trimmed text to block.
 * initView fills the field after a 200 ms delay and opens the keyboard. A text watcher marks edits
 * and recolours the counter. Tapping send or the empty area closes the dialog; once the text has
 * been edited, the empty area first asks through a TipDialog whether to keep it. When emptyEnable
 * is false, neither path accepts blank input.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_input.*
import kotlinx.android.synthetic.main.dialog_input.view.*

class InputDialog(private val hint: String, val limit: Int, val emptyEnable: Boolean = true, val block: (String) -> Unit) : CommonDialogFragment() {
    companion object {
        private const val TAG = "InputDialog"
    }

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the hint and the callback are gone then, so onCreate closes it.
    constructor() : this("", 0, true, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }


    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun setWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun setWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getResId(): Int = R.layout.dialog_input

    // Preset content, read only when the delayed fill runs, so a call to setText after that has no
    // effect on the field.
    private var text: String = ""
    fun setText(text: String) {
        this.text = text
    }

    // Set to true by the watcher on every change; it decides whether closing from the empty area
    // asks before discarding.
    private var isEdit: Boolean = false
    override fun initView(view: View) {
        // 延迟后再填充内容并弹出键盘
        view.etInput.postDelayed({
            view.etInput.hint = hint
            view.etInput.setText(text)
            // setText above fires the watcher, which has been attached by now, so the flag is
            // cleared again and the preset text alone does not count as an edit.
            isEdit = false
            view.etInput.setSelection(text.length)
            KeyboardUtils.showSoftInput(view.etInput)
        }, 200)

        view.emptyView.click {
            // With blank input refused, text such as "   " trims to empty and only shows the
            // toast; the dialog stays open.
            if (!emptyEnable && etInput.text.toString().trim().isEmpty()) {
                ToastUtils.show("输入不可以为空哦", false)
            } else {
                if (isEdit) {
                    // 弹出是否保存修改的提示窗
                    var dialogFragment = TipDialog()
                    dialogFragment.setTitle("保存修改")
                    dialogFragment.setMessage("是否要保存修改内容？")
                    dialogFragment.setPositiveText("保存", true)
                    dialogFragment.setNegativeText("不保存", true)
                    // Confirming delivers the trimmed text, then closes this dialog; the dismiss
                    // listener below closes it without calling block.
                    dialogFragment.setConfirmListener {
                        KeyboardUtils.hideSoftInput(etInput)
                        block.invoke(etInput.text.toString().trim())
                        dismiss()
                    }
                    dialogFragment.setDismissListener {
                        KeyboardUtils.hideSoftInput(etInput)
                        dismiss()
                    }
                    // Shown with the child fragment manager, so the prompt belongs to this dialog.
                    dialogFragment.show(childFragmentManager, TAG)
                } else {
                    KeyboardUtils.hideSoftInput(etInput)
                    dismiss()
                }
            }
        }

        view.tvSend.click {
            // Blank input is allowed here, so an empty string can reach block.
            if (emptyEnable) {
                block.invoke(etInput.text.toString().trim())
                KeyboardUtils.hideSoftInput(etInput)
                dismiss()
            } else {
                if (etInput.text.toString().trim().isEmpty()) {
                    ToastUtils.show("输入不可以为空哦", false)
                } else {
                    block.invoke(etInput.text.toString().trim())
                    KeyboardUtils.hideSoftInput(etInput)
                    dismiss()
                }
            }
        }

        // The filter is built with the same limit that the counter compares against.
        view.etInput.filters = arrayOf(LengthInputFilter(limit))
        view.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                isEdit = true
                val count = TextUtil.getTextWidth(editable.toString(), 0.5f)
                // The colour compares the unrounded width, while the label shows its integer part:
                // a width of 9.5 with limit 10 stays in the second colour and reads 9.
                if (count >= limit) {
                    view.tvCount.setTextColor(Color.parseColor("#ff6b54"))
                } else {
                    view.tvCount.setTextColor(Color.parseColor("#bcc1cc"))
                }
                view.tvCount.text = "${count.toInt()}"
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
