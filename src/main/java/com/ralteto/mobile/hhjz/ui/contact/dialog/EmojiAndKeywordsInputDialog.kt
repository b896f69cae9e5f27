/*
 * A bottom-sheet dialog collects one emoticon tag plus free-text keywords in a single input field,
 * where the tag is shown as a colored bracketed prefix and everything after it is kept as the
 * keywords. Callers seed the tag and keywords with setSelectedEmoticonAndKeywords before the view
 * exists, or with updateSelectedEmoticonAndKeywords once it does. A nested EmotionSelectorDialog
 * reports picks through blockEmoticon. The sure button hands the id, keywords and unbracketed name
 * to blockSure.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click

class EmojiAndKeywordsInputDialog(
    val blockEmoticon: (emoticon: Emoticons?) -> Unit,
    val blockSure: (emojiId: String, keyword: String, emojiName: String) -> Unit
) : CommonDialogFragment() {
    /**
     * Bracketed form of the tag, which the input text must start with; emojiNameOrg holds the same
     * name without brackets.
     */
    private var emojiName = "[不限]"
    private var emojiNameOrg = "不限"
    private var emojiId = ""
    private var keywords = ""
    /**
     * Created on first use; a pick is only forwarded to blockEmoticon, so the prefix in the input
     * changes only when updateSelectedEmoticonAndKeywords is called.
     */
    private val emotionDialog by lazy {
        EmotionSelectorDialog().also {
            it.setListener(object : EmotionSelectorDialog.EmoticonSelectListener {
                override fun onEmoticonSelected(iSecondColumn: Emoticons?) {
                    blockEmoticon.invoke(iSecondColumn)
                    it.dismiss()
                }

                override fun onDismissed() {
                    KeyboardUtils.hideSoftInput(activity)
                }
            })
        }
    }

    private lateinit var etKeywords: EditText
    private lateinit var tvChooseBtn: TextView
    private lateinit var tvSureBtn: TextView

    override fun getResId(): Int {
        return R.layout.dialog_train_emoji_keywords
    }

    override fun initView(view: View) {
        etKeywords = view.findViewById(R.id.et_keywords)
        tvChooseBtn = view.findViewById(R.id.choose_btn)
        tvSureBtn = view.findViewById(R.id.sure_btn)
    }

    fun refreshEmoticonsPanel(data: List<EmoticonsCategory>) {
        emotionDialog.setCategories(data)
    }

    override fun avoidLeak() {
        super.avoidLeak()
        emotionDialog.avoidLeak()
    }

    override fun setWindowHeight(): Int {
        return DensityUtils.dp2px(147.5f)
    }

    /**
     * Only stores state and the selector's highlighted id; the field is filled later from these
     * values by initData.
     */
    fun setSelectedEmoticonAndKeywords(
        selectedEmoticon: String,
        selectedEmoticonName: String,
        keywords: String
    ) {
        emojiName = "[$selectedEmoticonName]"
        emojiNameOrg = selectedEmoticonName
        emojiId = selectedEmoticon
        emotionDialog.setSelectedId(selectedEmoticon)
        this.keywords = keywords
    }

    /**
     * Writes straight into etKeywords, so it needs initView to have run first. setText fires the
     * watcher, which re-derives keywords from the text after the prefix.
     */
    fun updateSelectedEmoticonAndKeywords(
        selectedEmoticon: String,
        selectedEmoticonName: String,
        keywords: String
    ) {
        emojiName = "[$selectedEmoticonName]"
        emojiNameOrg = selectedEmoticonName
        emojiId = selectedEmoticon
        emotionDialog.setSelectedId(selectedEmoticon)
        this.keywords = keywords
        val spannable = SpannableString(emojiName + keywords)
        val tagColorSpan = ForegroundColorSpan(Color.parseColor("#ffc44c"))
        // INCLUSIVE_EXCLUSIVE lets text typed before the tag take the color, while text typed
        // after it stays uncolored.
        spannable.setSpan(tagColorSpan, 0, emojiName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        etKeywords.setText(spannable)
        etKeywords.setSelection(spannable.length)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (KeyboardUtils.isSoftInputShowing(activity)) {
            KeyboardUtils.hideSoftInput(activity)
        }
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun initData() {
        tvChooseBtn.click {
            if (KeyboardUtils.isSoftInputShowing(activity)) {
                KeyboardUtils.hideSoftInput(activity)
            }
            emotionDialog.showDialog(childFragmentManager)
        }
        tvSureBtn.click {
            // Passes emojiNameOrg rather than the bracketed emojiName.
            blockSure.invoke(emojiId, keywords, emojiNameOrg)
            dismiss()
        }
        // Keeps the selected emoticon tag as a fixed prefix of the input
        etKeywords.addTextChangedListener(object : TextWatcher {
            // If an edit breaks the prefix, the field is reset to the bare tag. With tag
            // "[Smile]", "[Smile]cat" gives keywords "cat", but deleting the "]" gives
            // "[Smilecat", which resets to "[Smile]" and clears keywords. The reset's own setText
            // re-enters this method, now passes the prefix check, and sets keywords to the empty
            // remainder.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.toString().startsWith(emojiName)) {
                        keywords = it.toString().substring(emojiName.length)
                    } else {
                        val spanable = SpannableString(emojiName)
                        val span = ForegroundColorSpan(Color.parseColor("#ffc44c"))
                        spanable.setSpan(span, 0, emojiName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        etKeywords.setText(spanable)
                        etKeywords.setSelection(emojiName.length)
                        keywords = ""
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Built now from the current state, so changes made during the 200 ms wait below are not
        // shown by this delayed fill.
        val spannable = SpannableString(emojiName + keywords)
        val tagColorSpan = ForegroundColorSpan(Color.parseColor("#ffc44c"))
        spannable.setSpan(tagColorSpan, 0, emojiName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Puts the caret after any keywords and then opens the keyboard on the field, 200 ms after
        // initData runs.
        etKeywords.postDelayed( {
            etKeywords.setText(spannable)
            etKeywords.setSelection(spannable.length)
            KeyboardUtil.showKeyboard(etKeywords)
        } , 200)
    }

}
