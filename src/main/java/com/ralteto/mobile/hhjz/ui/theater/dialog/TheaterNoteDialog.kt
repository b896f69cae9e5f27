/*
 * Shows a full-width, bottom-anchored dialog for editing a note whose size is capped by a width
 * limit. onCreate sizes the window, then initView binds the views and fills the editor from
 * content, and initListener attaches the counter and the buttons. setContentText and
 * setMaxTxtDisplay only change what is shown if they are called before the dialog is first
 * created. Confirm trims the text and rejects empty text unless isAllowEmpty is true; otherwise it
 * hides the keyboard, passes the text to the listener and dismisses. A touch outside the window
 * hides the keyboard before the usual cancel-on-outside handling runs.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import io.reactivex.disposables.Disposable

open class TheaterNoteDialog(
    val title: String,
    private var content: String,
    val max: Int,
    val isAllowEmpty: Boolean,
    context: Context
) : Dialog(context, R.style.dialog_translucent) {
    private lateinit var tvTitle: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvMax: TextView
    private lateinit var etContent: EditText
    private var listener: OnConfirmClickListener? = null
    private var disposable: Disposable? = null
    /**
     * Default toast text shown when empty input is rejected; setHintMsgText replaces it.
     */
    private var hintMsg = "输入的内容不能为空"

    /**
     * 为 true 时以“已输入/最大值”格式显示字数，为 false 时仅显示已输入字数。
     */
    private var maxTxtDisplay: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setCanceledOnTouchOutside(true)
        this.window!!.run {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        initView()
        initListener()
    }

    /**
     * The keyboard is hidden first, and the event still goes to super, which cancels the dialog
     * because setCanceledOnTouchOutside(true) is set in onCreate.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isShowing && shouldCloseOnTouch(context, event)) {
            KeyboardUtils.hideKeyboard(etContent)
        }
        return super.onTouchEvent(event)
    }

    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // The slop widens the window rectangle on every side. With a slop of 16 and a decor width
        // of 1080, x = 1090 counts as inside and x = 1097 counts as outside.
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    private fun shouldCloseOnTouch(context: Context, event: MotionEvent): Boolean {
        // Only ACTION_DOWN counts, and only once a decor view exists, so window!!.decorView inside
        // isOutOfBounds is reached only in that case.
        return event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event) && window!!.peekDecorView() != null
    }

    interface OnConfirmClickListener {
        fun onConfirm(result: String)

        /**
         * A default no-op, so implementers may skip it; nothing in this class calls it.
         */
        fun onKeyboardHide() {}
    }

    override fun dismiss() {
        if (disposable != null && disposable!!.isDisposed) {
            disposable?.dispose()
        }
        super.dismiss()
    }

    open fun getLayoutId(): Int {
        return R.layout.dialog_theater_note
    }

    fun initListener() {
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The counter uses CjkTextUtils.countWidth rather than String.length, which keeps
                // it in the same unit as max. A width of 0 clears the label instead of showing 0.
                val width = CjkTextUtils.countWidth(etContent.text.toString())
                if (width == 0) {
                    tvMax.text = ""
                } else {
                    if (maxTxtDisplay) {
                        tvMax.text = "${width}/$max"
                    } else {
                        tvMax.text = width.toString()
                    }
                }
            }
        })
        tvCancel.setOnClickListener(View.OnClickListener { v -> onCancelClick(v) })
        tvConfirm.setOnClickListener(View.OnClickListener { v ->
            onConfirmClick(v)
        })
    }

    private fun onCancelClick(view: View) {
        KeyboardUtils.hideKeyboard(etContent)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // If no listener is set, tapping confirm does nothing, and the dialog is not dismissed
        // either.
        listener?.run {
            // This local trimmed text shadows the content field, which keeps its initial value.
            val content = etContent.text.toString().trim()
            if (content.isEmpty() && !isAllowEmpty) {
                ToastUtils.showToast(hintMsg)
                return
            }
            KeyboardUtils.hideKeyboard(etContent)
            onConfirm(content)
            dismiss()
        }
    }

    fun initView() {
        tvTitle = findViewById(R.id.tv_title)!!
        tvTitle.text = title
        tvCancel = findViewById(R.id.tv_cancel)!!
        tvConfirm = findViewById(R.id.tv_confirm)!!
        tvMax = findViewById(R.id.tv_max)!!
        etContent = findViewById(R.id.et_content)!!
        // Assigning the array replaces any filters declared in the layout, so
        // LengthInputFilter(max) is the only input limit.
        etContent.filters = arrayOf<InputFilter>(LengthInputFilter(max))
        // setText runs before initListener adds the TextWatcher, so the counter for the initial
        // text is set in this method, not by afterTextChanged.
        etContent.setText(content)
        if (content.isNotEmpty()) {
            // The cursor goes to the trimmed length. For "ab  " it lands at 2, before the trailing
            // spaces.
            etContent.setSelection(etContent.text.trim().length)
            var length = CjkTextUtils.countWidth(content)
            // The initial count is capped at max. A width of 120 with a max of 100 shows 100, or
            // "100/100" when maxTxtDisplay is true.
            if (length > max) {
                length = max
            }
            if (maxTxtDisplay) {
                tvMax.text = "${length}/$max"
            } else {
                tvMax.text = length.toString()
            }
        } else {
            tvMax.text = ""
        }
    }

    fun setContentText(content: String) {
        this.content = content
    }

    fun setHintMsgText(hintMsg: String) {
        this.hintMsg = hintMsg
    }

    fun setMaxTxtDisplay(isDisplay: Boolean) {
        this.maxTxtDisplay = isDisplay
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }
}
