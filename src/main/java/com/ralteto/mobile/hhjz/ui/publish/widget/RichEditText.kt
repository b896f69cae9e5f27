/*
 * A vertical editor made of a stack of child views: text fields and block views (image and theater
 * items) in between. Inserting a block splits the focused text field at the cursor, so a new text
 * field follows the block. Links and mentions become styled spans inside a text field. Every text
 * field's measured width counts toward one limit of 10000, which is enforced per field by a filter
 * while that field has focus. generateEntity turns the children back into PublishBlockEntity items
 * in view order, and generateLayout rebuilds the children from such a list.
 */
package com.ralteto.mobile.hhjz.ui.publish.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.publish.bean.AtStar
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * The first empty text field is added only in onFinishInflate, so an instance built in code has no
 * children until generateLayout or addTextItem adds one.
 */
class RichEditText @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): LinearLayout(context, attributeSet) {

    /**
     * Image and theater items copy this reference when they are created, so assigning a new
     * listener later does not reach blocks that already exist.
     */
    var listener: IRichEditTextListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * 给父布局添加一个EditText
     */
    private fun addEditTextToParent(editable: Editable = Editable.Factory.getInstance().newEditable(""), position: Int = -1, isSelectionEnd: Boolean = false, isForInit: Boolean = false) {
        // position -1 appends at the end; otherwise the field is inserted at that child index.
        // Unless isForInit is set, the new field takes focus with the cursor at its end or start.
        val text = PEditText(context)
        text.setOnTextChanged { s, start, before, count ->
            try {
                var content: String? = null
                s?.let {
                    // (s, start, before, count): this is only the newly inserted run s[start, start + count),
                    // which is checked for a mention.
                    content = s.subSequence(start, start + count).toString()
                }
                // content stays null when s is null; any exception from the mention check is only
                // logged, so typing is never interrupted.
                AtStarHelper().showMentionDialog(context, content, text)
            }catch (e: Exception) {
                Log.d("RichEditText", "error:${e.message}")
            }
        }
        setEditTextStyleAndAction(text)
        when (position) {
            -1 -> addView(text)
            else -> addView(text, position)
        }
        // The text is set after the TextWatcher from setEditTextStyleAndAction is attached, so
        // this also triggers a count update to the listener.
        text.setText(editable)
        // Skipping focus during inflation keeps the initial field from taking focus before the
        // user touches it.
        if (!isForInit) {
            text.requestFocus()
            when (isSelectionEnd) {
                true -> {
                    text.setSelection(editable.length)
                }

                else -> {
                    text.setSelection(0)
                }
            }
        }
    }

    private fun addLinkItem(entity: PublishBlockEntity) {
        // Starts from an empty editable, so start and end are both 0 and the result is just the
        // icon spacing and the link text.
        addTextItem(generateLinkEditable(Editable.Factory.getInstance().newEditable(""), entity.text ?: "", entity.href ?: "", 0, 0))
    }

    private fun addTextItem(editable: Editable) {
        // Text is appended to the last child when that child is a text field, without moving
        // focus. Otherwise a new field is added at the end with the cursor at its end.
        when {
            childCount > 0 -> {
                val lastEditItem = getChildAt(childCount - 1)
                if (lastEditItem is EditText) {
                    val length = lastEditItem.text.length
                    lastEditItem.text.insert(length, editable)
                } else {
                    addEditTextToParent(editable, isSelectionEnd = true)
                }
            }
            else -> addEditTextToParent(editable, isSelectionEnd = true)
        }
    }

    private fun addTextItemV2(entity: PublishBlockEntity) {
        // Converts the block's HTML into styled text with AtStarHelper, then appends it the same
        // way as addTextItem.
        addTextItem(AtStarHelper().getStyleTextFromHtml(context = context,entity.getBlockHtmlText(), SpannableStringBuilder(), null))
    }

    /**
     * Replaces [start, end) with linkText and puts three spaces in front of it. The icon sits on
     * the middle space, and the colour, LinkSpan and style spans cover the spaces plus the text.
     * Example: start 2 with "abc" gives spaces at 2 to 4, the icon span on 3..4, the text at 5 to
     * 7, and spanEnd 8.
     */
    private fun generateLinkEditable(originText: Editable, linkText: String, linkSrc: String, start: Int, end: Int): Editable {
        val spanBuilder = SpannableStringBuilder()
        val spanEnd = start + linkText.length + 3
        // originText is modified in place. In insertLink this is the field's own text, before the
        // new builder replaces it.
        originText.replace(start, end, linkText)
        spanBuilder.append(originText)
        spanBuilder.insert(start,  "   ")
        val drawable = resources.getDrawable(R.drawable.text_link_icon)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        spanBuilder.setSpan(
            ImageSpan(
                drawable,
                ImageSpan.ALIGN_BASELINE
            ), start + 1, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanBuilder.setSpan(
            ForegroundColorSpan(Color.BLUE),
            start, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanBuilder.setSpan(LinkSpan(linkText, linkSrc), start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Draws the span in #587bc7 with the underline turned off, so the UnderlineSpan type is
        // used only to hook into the draw state.
        val styleSpan = object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#587bc7")
                ds.isUnderlineText = false
            }
        }

        spanBuilder.setSpan(styleSpan, start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanBuilder
    }

    /**
     * Works like generateLinkEditable but without spaces or an icon, so the spans cover exactly
     * the nick. Example: start 4 with "Amy" gives spans on 4..7.
     */
    private fun generateStarEditable(originText: Editable, nick: String, htmlText: String, url: String, start: Int, end: Int): Editable {
        val spanBuilder = SpannableStringBuilder()
        val spanEnd = start + nick.length
        originText.replace(start, end, nick)
        spanBuilder.append(originText)

        spanBuilder.setSpan(
            ForegroundColorSpan(Color.BLUE),
            start, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanBuilder.setSpan(MentionSpan(nick, htmlText, url), start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanBuilder.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#587bc7")
                ds.isUnderlineText = false
            }

        }, start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanBuilder
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setEditTextStyleAndAction(text: EditText) {
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        text.setPadding(0,0,0,0)
        text.background = null
        text.setTextColor(Color.parseColor("#515763"))
        text.layoutParams = layoutParams
        // On focus, the field's cap is its own width plus the budget still left out of 10000.
        // Example: total 9900 with this field at 300 gives canInsert 100 and allowCount 400. On
        // blur the filters are removed, so the cap applies only to the focused field.
        text.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                listener?.onTextItemFocused()
                val currentCount = getTextCount()
                val canInsert = 10000 - currentCount
                val allowCount = CjkTextUtils.measureWidth(text.text) + canInsert
                text.filters = arrayOf<InputFilter>(LengthInputFilter(allowCount.toInt()))
                LogUtils.logDebug("wtf", "当前已有字数：$currentCount 当前可以输入字数：$canInsert addEditTextForItem")
            } else {
                text.filters = arrayOf()
            }
        }
        // Returning false lets the delete key keep its normal effect after onBackspacePress runs.
        text.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                //only monitor DEL key , which is pressed-down
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    onBackspacePress(text)
                }
            }
            false
        }
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The listener gets the total minus 9860. For example, a total of 9900 reports 40, and
            // totals below 9860 report negative values.
            override fun afterTextChanged(s: Editable?) {
                //计算总数是否到了限制范围
                listener?.onTextChanged(getTextCount() - 9860)
            }
        })
    }

    /**
     * @param text 当前EditText
     */
    private fun onBackspacePress(text: EditText) {
        // Works only when the cursor is at position 0. For the first child the index is -1,
        // getChildAt returns null, and no branch matches.
        try {
            val cursorStart = text.selectionStart
            if (cursorStart == 0) {
                val lastView = getChildAt(indexOfChild(text) - 1)
                // A block directly above takes focus, and the character deletion itself is left to
                // the default key handling. A text field above is left as it is.
                if (lastView is RichTextImageItem) {
                    onItemFocused(lastView)
                } else if (lastView is TheaterItemView) {
                    onItemFocused(lastView)
                } else if (lastView is EditText) {

                }

            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onItemFocused(view: View) {
        // The ImageView branch and the item branch do the same thing: make the view focusable,
        // focus it, and tell the listener.
        when (view) {
            is ImageView -> {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.requestFocus()
                listener?.onItemFocused()
            }
            is RichTextImageItem, is TheaterItemView -> {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.requestFocus()
                listener?.onItemFocused()
            }
        }
    }

    /**
     * Collects photo data from the image items only, in their view order.
     */
    fun getPhotoBean(): MutableList<PhotoBean> {
        val temList = mutableListOf<PhotoBean>()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            when (childAt) {
                is RichTextImageItem -> {
                    temList.add(childAt.getPhotoBean())
                }
                else -> {

                }
            }
        }
        return temList
    }

    /**
     * Only text fields count. Each one adds CjkTextUtils.measureWidth of its text, so block views
     * add nothing to the total.
     */
    fun getTextCount(): Float {
        var totalLength = 0F
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            when(childAt) {
                is EditText -> {
                    totalLength = totalLength + CjkTextUtils.measureWidth(childAt.text)
                }
                else -> {

                }
            }
        }
        return totalLength
    }

    /**
     * 判断当前富文本内容是否可以提交？
     * 只有一段文本时，去掉首尾空白后不能为空
     */
    fun canSubmit(): Boolean {
        // No blocks gives false. One text block needs non-blank text. One non-text block, or any
        // two or more blocks, gives true even if all of them are blank text.
        val entityList = generateEntity()
        return when {
            entityList.size == 1 -> {
                when {
                    entityList[0].isText -> {
                        entityList[0].isText && entityList[0].text?.trim().orEmpty().isNotEmpty()
                    }
                    else -> {
                        true
                    }
                }
            }
            entityList.size > 1 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Only children that implement GeneratePublishBlock contribute, and each can add several
     * entities. The order follows the child order.
     */
    fun generateEntity(): MutableList<PublishBlockEntity> {
        val dataList = arrayListOf<PublishBlockEntity>()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            when (childAt) {
                is GeneratePublishBlock -> {
                    dataList.addAll(childAt.getPublishBlockData())
                }
            }
        }
        return dataList
    }

    /**
     * Used as the generateBlockView argument of insertItem. The item gets the current listener.
     */
    fun generateImageItem(data: RichTextData) : View {
        val imageItem = RichTextImageItem(context)
        imageItem.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        imageItem.init(data.getBlockImgSrc(), data.getImgWidth(), data.getImgHeight())
        imageItem.listener = listener
        return imageItem
    }

    /**
     * Theater counterpart of generateImageItem, filled from the name, actors, cover, href and
     * theater id getters.
     */
    fun generateTheaterItem(data: RichTextData) : View {
        val view = TheaterItemView(context)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        view.init(data.getBlockName(), data.getBlockActors(), data.getBlockCover(), data.getBlockHref(), data.getBlockTheaterId())
        view.listener = listener
        return view
    }

    /**
     * Text and link entities are appended to the last text field. Image and theater entities go
     * through insertItem, which acts only while a text field has focus. The first matching flag
     * wins, and an entity with no flag set is skipped.
     */
    fun generateLayout(blockEntityList: List<PublishBlockEntity>) {
        blockEntityList.forEach { entity ->
            when {
                entity.isText -> {
                    addTextItemV2(entity)
                }
                entity.isImage -> {
                    insertItem(entity, this::generateImageItem)
                }
                entity.isTheater -> {
                    insertItem(entity, this::generateTheaterItem)
                }
                entity.isLink -> {
                    addLinkItem(entity)
                }
            }
        }
    }

    /**
     * 插入一个item
     * 需要处理好当前item被插入的位置
     * 光标所在的位置是插入的部分！！！
     */
    fun insertItem(richTextData: RichTextData, generateBlockView: (richTextData: RichTextData) -> View) {
        // Does nothing unless a text field holds focus. Any selected text between cursorStart and
        // cursorEnd is dropped from both halves.
        when (val child = focusedChild) {
            is EditText -> {
                val editable = child.text
                val cursorStart = child.selectionStart
                val cursorEnd = child.selectionEnd
                // subSequence on an Editable backed by SpannableStringBuilder returns a new
                // SpannableStringBuilder, so the cast holds and both halves keep their spans as
                // copies.
                val startEditable = editable.subSequence(0, cursorStart) as Editable
                val endEditable = editable.subSequence(cursorEnd, editable.length) as Editable
                val childIndex = indexOfChild(focusedChild)

                val focusedEditText = focusedChild
                if (focusedEditText is EditText) {
                    // Filters are cleared so the setText calls below are not cut by the length
                    // filter.
                    focusedEditText.filters = arrayOf<InputFilter>()
                    val view = generateBlockView(richTextData)

                    when {
                        //光标在中间
                        startEditable.isNotEmpty() && endEditable.isNotEmpty() -> {
                            // Middle split: this field keeps the start text, the block follows it,
                            // and a new field holding the end text follows the block with the
                            // cursor at its start.
                            focusedEditText.text = startEditable
                            addView(view, childIndex + 1)
                            addEditTextToParent(endEditable, position = childIndex + 2)
                        }

                        //光标在末尾
                        startEditable.isNotEmpty() -> {
                            addView(view, childIndex + 1)
                            addEditTextToParent(position = childIndex + 2)
                        }

                        //光标在最开始
                        endEditable.isNotEmpty() -> {
                            // Example: children [A], cursor at the start of "hi". The empty field
                            // E goes to index 0, giving [E, A]. The block then goes to index 1,
                            // giving [E, B, A]. Focus returns to A at position 0.
                            addEditTextToParent(position = childIndex)
                            addView(view, childIndex + 1)
                            focusedEditText.requestFocus()
                            focusedEditText.setSelection(0)
                        }

                        else -> {
                            // Empty field: the block goes after it, followed by a new empty field
                            // that takes focus.
                            addView(view, childIndex + 1)
                            addEditTextToParent(position = childIndex + 2)
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // isForInit keeps this first field from taking focus.
        addEditTextToParent(isForInit = true)
    }

    fun insertLink(linkText: String, linkSrc: String) {
        // The check counts the width of the link text plus its three spaces against the remaining
        // budget.
        if (CjkTextUtils.measureWidth(linkText) + CjkTextUtils.measureWidth("   ") + getTextCount() > 10000F) {
            ToastUtils.show("最多输入10000字，当前已超出", false)
            return
        }
        when (val child = focusedChild) {
            is EditText -> {
                val cursorStart = child.selectionStart
                val cursorEnd = child.selectionEnd

                val editable = generateLinkEditable(child.text, linkText, linkSrc, cursorStart, cursorEnd)

                // LinkMovementMethod lets the spans in this field react to taps.
                child.movementMethod = LinkMovementMethod.getInstance()

                child.text = editable
                child.requestFocus()
                // The cursor lands right after the link. Example: cursorStart 5 with "abc" puts it
                // at 5 + 3 + 3 = 11.
                child.setSelection(cursorStart + linkText.length + 3)
                KeyboardUtils.showKeyboard(child)
            }

            else -> {

            }
        }
    }

    fun insertStar(nick: String, id: String) {
        if (CjkTextUtils.measureWidth(nick) + CjkTextUtils.measureWidth("   ") + getTextCount() > 10000F) {
            ToastUtils.show("最多输入10000字，当前已超出", false)
            return
        }
        when (val child = focusedChild) {
            is PEditText -> {
                val atPos = child.selectionStart
                // If the character before the cursor is '@', it is removed, so the selection is
                // read again afterwards and the nick replaces the '@'. Example: "hi @" with the
                // cursor at 4 becomes "hi " with the cursor at 3, and "Amy" then fills 3..6.
                if (atPos > 0 && child.text?.get(atPos - 1) == '@') child.text?.delete(atPos - 1, atPos)
                val cursorStart = child.selectionStart
                val cursorEnd = child.selectionEnd
                val src = "ddlink://openNativePage/sns_home?snuid=${id}"
                // htmlText is an anchor whose param attribute holds the JSON of AtStar("user",
                // id), and the nick is its body. It is stored in MentionSpan next to src.
                val htmlText = "<a param=\"${JsonUtils.toJson(AtStar("user", id))}\">$nick</a>"
                val editable = generateStarEditable(child.text ?: Editable.Factory.getInstance().newEditable(""), nick, htmlText, src, cursorStart, cursorEnd)

                child.movementMethod = LinkMovementMethod.getInstance()

                child.text = editable
                child.requestFocus()
                child.setSelection(cursorStart + nick.length)
                KeyboardUtils.showKeyboard(child)
            }

            else -> {

            }
        }
    }

    /**
     * Focuses the last child whatever its type and shows the keyboard for it.
     */
    fun requestFocusForLastChild() {
        if (childCount > 0) {
            getChildAt(childCount - 1).run {
                requestFocus()
                KeyboardUtils.showKeyboard(this)
            }
        }
    }

    /**
     * Children that implement this are the ones generateEntity serializes.
     */
    interface GeneratePublishBlock {
        fun getPublishBlockData(): List<PublishBlockEntity>
    }

    /**
     * Source data for building block views. Image items read the img getters, and theater items
     * read the name, actors, cover, href and theater id.
     */
    interface RichTextData {
        fun getBlockText(): String
        fun getBlockHtmlText(): String
        fun getImgWidth(): Int
        fun getImgHeight(): Int
        fun getBlockImgSrc(): String
        fun getBlockName(): String
        fun getBlockActors(): String
        fun getBlockCover(): String
        fun getBlockHref(): String
        fun getBlockTheaterId(): String
    }

    /**
     * onTextItemFocused: a text field got focus; onItemFocused: an image or theater item got
     * focus; onItemRemoved: an item deleted itself; onTextChanged: the count left, relative to
     * the limit.
     */
    interface IRichEditTextListener{
        /**
         * onItemRemoved is never called in this class. The same listener object is handed to image
         * and theater items.
         */
        fun onItemRemoved()
        fun onItemFocused()
        fun onTextItemFocused()
        fun onTextChanged(count: Float)
    }
}
