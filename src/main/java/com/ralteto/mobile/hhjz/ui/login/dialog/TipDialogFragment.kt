/*
 * Shows a full-screen tip dialog with a title, a message and two buttons, each set up through
 * setters before the view is built. The setters only store values in fields, and initView later
 * copies them into the layout's views. Null or empty text is ignored, so the layout's own text
 * stays in place. Each button calls the listener, if one is set, and then dismisses the dialog.
 * Values set after initView has run are not applied by this class.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonFullScreenDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * 提示
 */
class TipDialogFragment : CommonFullScreenDialogFragment() {

    private var title: String? = null
    private var tipMessage: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * A value of 0 means the layout's own colour is kept, so a colour int of exactly 0 can never
     * be applied.
     */
    private var positiveTextColor = 0
    private var styleMessage : SpannableStringBuilder? = null

    private var listener: OnClickListener? = null

    private var positiveVisible = true
    private var negativeVisible = true

    /**
     * Empty text keeps the earlier or default label, but visibility is always stored. For example,
     * setPositive(null, false) hides the button and leaves its label unchanged.
     */
    fun setPositive(text: String?, visible : Boolean){
        if (!text.isNullOrEmpty()) {
            positiveText = text
        }
        positiveVisible = visible
    }


    fun setTitle(text: String?){
        if (!text.isNullOrEmpty()) {
            title = text
        }


    }
    fun setMessage(text: String?){
        if (!text.isNullOrEmpty()) {
            tipMessage = text
        }
    }
    fun setMessageStyle(style: SpannableStringBuilder?){
        // TextUtils.isEmpty is true for null or zero length, so an empty builder never replaces an
        // earlier style.
        if (!TextUtils.isEmpty(style)) {
            styleMessage = style
        }
    }

    fun setNegative(text: String?, visible : Boolean){
        if (!text.isNullOrEmpty()) {
            negativeText = text
        }
        negativeVisible = visible
    }


    override fun initView(view: View) {
        if (!title.isNullOrEmpty()){
            view.findViewById<TextView>(R.id.tv_title)?.text = title
        }
        // The HTML message wins over the styled one. If both are set, styleMessage is ignored, and
        // if neither is set, tv_message is hidden.
        if (!tipMessage.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tv_message)?.text = Html.fromHtml(tipMessage)
            view.findViewById<TextView>(R.id.tv_message)?.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(styleMessage)) {
            view.findViewById<TextView>(R.id.tv_message)?.text = styleMessage
            view.findViewById<TextView>(R.id.tv_message)?.visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_message)?.visibility = View.GONE
        }
        if (!positiveText.isNullOrEmpty()){
            view.findViewById<TextView>(R.id.btn_positive)?.text = positiveText
        }


        if (!negativeText.isNullOrEmpty()){
            view.findViewById<TextView>(R.id.btn_negative)?.text = negativeText
        }
        if (positiveTextColor != 0){
            view.findViewById<TextView>(R.id.btn_positive)?.setTextColor(positiveTextColor)
        }

        view.findViewById<TextView>(R.id.btn_positive)?.visibility = if (positiveVisible) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.btn_negative)?.visibility = if (negativeVisible) View.VISIBLE else View.GONE

        // The listener runs before dismiss, and the dialog still closes when no listener is set.
        view.findViewById<TextView>(R.id.btn_positive)?.click {
            this@TipDialogFragment.listener?.onPositiveClick()
            dismiss()
        }
        view.findViewById<TextView>(R.id.btn_negative)?.click {
            this@TipDialogFragment.listener?.onNegativeClick()
            dismiss()
        }
    }

    fun setPositiveTextColor(color :Int){
        positiveTextColor = color
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * Both dimensions are MATCH_PARENT, so the window fills the screen.
     */
    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getResId(): Int {
        return R.layout.fragment_tip_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
