/*
 * Collects a short line of text in a bottom-anchored, undimmed dialog and hands it to an optional
 * ISendBarrageListener. onCreate builds the window, then initView binds the two views, then
 * initListeners wires them; that order matters because both listeners touch the lateinit fields.
 * Sending checks the trimmed text, calls the listener, clears the input and dismisses, so a reused
 * dialog reopens empty.
 */
package com.ralteto.mobile.hhjz.ui.video.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.click

class SendBarrageDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    private lateinit var inputView: EditText
    private lateinit var sendButton: TextView

    private var listener: ISendBarrageListener? = null

    interface ISendBarrageListener {
        fun sendBarrage(text: String)
    }

    private fun initListeners() {
        sendButton.click {
            // Trimming first means input of only spaces counts as empty below.
            var text = inputView.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show("请输入内容")
                return@click
            }
            // Checked on the trimmed text: 20 characters pass, while 21 show a toast and keep the
            // dialog open.
            if (text.length > 20) {
                ToastUtils.show("不得超过20字")
                return@click
            }
            // With no listener set, the text is still cleared and the dialog dismissed.
            listener?.sendBarrage(text)
            inputView.editableText.clear()
            dismiss()
        }

        inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The button's selected state follows the raw, untrimmed text, so spaces alone
                // select it even though a click rejects them.
                sendButton.isSelected = !TextUtils.isEmpty(charSequence)
            }
        })
    }

    private fun initView() {
        inputView = findViewById(R.id.inputView)!!
        sendButton = findViewById(R.id.sendButton)!!
    }

    fun setSendBarrageListener(listener: ISendBarrageListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //去掉标题栏
        // 去掉Dialog的title
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Must come after requestWindowFeature, which Android rejects once content has been set.
        setContentView(R.layout.dialog_send_barrage)
        window?.apply {
            val attrs = attributes
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning attributes is what applies the full-width, wrap-height size to the
            // window.
            attributes = attrs
            setDimAmount(0f)
            setWindowAnimations(R.style.dialogAnim)
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        initView()
        initListeners()
    }
}
