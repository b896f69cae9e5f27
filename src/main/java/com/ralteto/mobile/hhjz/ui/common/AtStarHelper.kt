/*
 * Turns mention markup into clickable spans for display and inserts new mentions into an EditText.
 * For display, addTextStyle or addHtmlTextStyle puts the original text into a
 * SpannableStringBuilder, then getStyleText or getStyleTextFromHtml walks the html's <a
 * ...>...</a> tags. For each tag, decodeHtmlText appends the plain text before it through
 * appendNormalText and the tag's "@" label through appendStarSpan, and a trailing space span is
 * added at the end. Every step appends to that one builder, so order of calls is output order. For
 * input, showMentionDialog opens SearchStarDialog on a lone "@", and insertStar swaps that "@" for
 * the nickname carrying a MentionSpan. The span holds the same <a param="..."> markup that the
 * display path parses.
 */
package com.ralteto.mobile.hhjz.ui.common

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.QqValidator
import com.ralteto.mobile.hhjz.ui.publish.dialog.SearchStarDialog
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper.EventsBean
import com.ralteto.mobile.hhjz.ui.publish.bean.AtStar
import com.ralteto.mobile.hhjz.ui.publish.widget.MentionSpan
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

class AtStarHelper {
    companion object {
        @JvmField
        val space = " "
    }

    /**
     * 显示文本中的@
     */
    fun addTextStyle(
        context: Context,
        orgText: CharSequence?,
        textView: TextView,
        bean: EventsBean?,
        normalTextAction: (() -> Unit)? = null
    ): Editable {
        // Only logged here; getStyleText reads the same html_text again from the bean.
        val htmlText = bean?.action?.content?.html_text ?: ""
        Log.d("AtStarHelper", "orgText:$orgText,htmlText:$htmlText")
        val spannableBuilder : SpannableStringBuilder =
            SpannableStringBuilder().append(orgText ?: "")
        // getStyleText appends to spannableBuilder in place, so the rendered html text follows
        // orgText in the result.
        val spannableString = getStyleText(context, bean, spannableBuilder, normalTextAction)

        // A one-space span with TrailingSpaceAction always ends the text, after the last mention
        // or plain run.
        spannableString.append(SpanBuilder().appendSpan(space, TrailingSpaceAction(normalTextAction)))


        textView.text = spannableString
        textView.movementMethod = DebouncedLinkMovementMethod.getInstance()
        return spannableString
    }

    fun addHtmlTextStyle(
        context: Context,
        orgText: CharSequence?,
        textView: TextView,
        htmlText: String?,
        normalTextAction: (() -> Unit)? = null
    ): Editable {
        Log.d("AtStarHelper", "orgText:$orgText,htmlText:$htmlText")
        val spannableBuilder : SpannableStringBuilder =
            SpannableStringBuilder().append(orgText ?: "")
        // With no html, only orgText is shown: no trailing space span and no link movement method
        // are set.
        if (htmlText == null) {
            textView.text = spannableBuilder
            return spannableBuilder
        }

        val spannableString = getStyleTextFromHtml(context, htmlText, spannableBuilder,normalTextAction)
        spannableString.append(SpanBuilder().appendSpan(space, TrailingSpaceAction(normalTextAction)))
        textView.text = spannableString
        textView.movementMethod = DebouncedLinkMovementMethod.getInstance()
        return spannableString
    }

    fun decodeHtmlText(
        context: Context,
        hTab: String,
        index: Int,
        position: Int,
        bean: EventsBean?,
        spannableBuilder: SpannableStringBuilder,
        normalTextAction: (() -> Unit)? = null
    ): SpannableStringBuilder {
        var value: String
        val htmlText = bean?.action?.content?.html_text ?: ""
        Log.d(
            "AtStarHelper0",
            "end:$position,start:$index,label:" + hTab.length + ",style:" + spannableBuilder.length
        )
        // Always true for callers here, because index comes from indexOf starting at position. The
        // plain text between the previous tag's end and this tag's start (possibly empty) is
        // appended before the mention.
        if (position <= index) {
            appendNormalText(
                spannableBuilder,
                htmlText.subSequence(position, index).toString(),
                spannableBuilder.length,
                normalTextAction
            )
        }
        // The label runs from the first "@" up to "</a>", so the "@" itself is shown. If either is
        // missing, subSequence throws and the caller's catch stops parsing the rest of the html.
        val startIndex = hTab.indexOf("@", 0)
        val endIndexTo = hTab.indexOf("</a>", 0)
        val show = hTab.subSequence(
            startIndex,
            endIndexTo
        )
        //解析出上面这个数据
        val params = QqValidator.findMatches("param=\".*\"", hTab)
        val parmaSplit =
            (if (params.isEmpty()) "" else params[0]) as String

        val paramStr = StringBuilder()
        paramStr.append(parmaSplit.split("=")[1])

        //去除开头和结尾的引号
        if (paramStr.startsWith("\"")) {
            paramStr.deleteCharAt(0)
        }
        if (paramStr.endsWith("\"")) {
            paramStr.deleteCharAt(paramStr.length - 1)
        }
        val star = JsonUtils.fromJson(paramStr.toString(), AtStar::class.java)
        // Only user mentions get a link; others get an empty value.
        if (star.isUser) {
            // An explicit user_identity chooses the target: type 0 opens the sns home page for
            // star.value. Types 1 and 2 open the character page with the identity's own id and
            // type, and any other type yields an empty link.
            if(bean?.action?.user_identity != null){
                value = when(bean.action.user_identity.identityType){
                    0 -> "ddlink://openNativePage/sns_home?snuid=${star.value}"
                    1 -> "ddlink://openNativePage/character_home_page?character_id=${bean.action.user_identity.strIdentityId}&type=${bean.action.user_identity.strIdentityType}"
                    2 -> "ddlink://openNativePage/character_home_page?character_id=${bean.action.user_identity.strIdentityId}&type=${bean.action.user_identity.strIdentityType}"
                    else -> ""
                }
            }else{
                // Without user_identity, bean and action must be non-null here: the !! throws
                // otherwise, and the caller stops parsing. Only p_images and p_text posts consult
                // content.user_identity_id; every other type links to the sns home page.
                value = when(bean?.action!!.type == "p_images" || bean?.action!!.type == "p_text"){
                    true ->{
                        // An identity id of "0" falls back to the sns home page for star.value, as
                        // does identity type 0.
                        if(bean?.action!!.content.user_identity_id != "0"){
                            when(bean?.action!!.content.user_identity_type){
                                0 -> "ddlink://openNativePage/sns_home?snuid=${star.value}"
                                1 -> "ddlink://openNativePage/character_home_page?character_id=${bean.action.content.user_identity_id}&type=${bean.action.content.user_identity_type}"
                                2 -> "ddlink://openNativePage/character_home_page?character_id=${bean.action.content.user_identity_id}&type=${bean.action.content.user_identity_type}"
                                else -> ""
                            }
                        }else {
                            "ddlink://openNativePage/sns_home?snuid=${star.value}"
                        }
                    }
                    else -> {
                        "ddlink://openNativePage/sns_home?snuid=${star.value}"
                    }
                }
            }
        } else{
            value = ""
        }
        // The start is the builder's current length, so the span covers exactly the label appended
        // next.
        return appendStarSpan(
            context,
            spannableBuilder,
            show.toString(),
            value,
            hTab,
            spannableBuilder.length,
            spannableBuilder.length
        )
    }

    /**
     * Same parsing as the bean-based overload, but with no identity data: a user mention always
     * links to the sns home page for star.value.
     */
    fun decodeHtmlText(
        context: Context,
        hTab: String,
        index: Int,
        position: Int,
        htmlText: String,
        style: SpannableStringBuilder,
        normalTextAction: (() -> Unit)? = null
    ): SpannableStringBuilder {
        Log.d(
            "AtStarHelper0",
            "end:$position,start:$index,label:" + hTab.length + ",style:" + style.length
        )
        // Appends the plain run between the previous tag and this one before the mention.
        if (position <= index) {
            appendNormalText(
                style,
                htmlText.subSequence(position, index).toString(),
                style.length,
                normalTextAction
            )
        }
        val startIndex = hTab.indexOf("@", 0)
        val endIndexTo = hTab.indexOf("</a>", 0)
        val show = hTab.subSequence(
            startIndex,
            endIndexTo
        )
        //解析出上面这个数据
        val params = QqValidator.findMatches("param=\".*\"", hTab)
        val parmaSplit =
            (if (params.isEmpty()) "" else params[0]) as String

        val paramStr = StringBuilder()
        paramStr.append(parmaSplit.split("=")[1])

        //去除开头和结尾的引号
        if (paramStr.startsWith("\"")) {
            paramStr.deleteCharAt(0)
        }
        if (paramStr.endsWith("\"")) {
            paramStr.deleteCharAt(paramStr.length - 1)
        }
        val star = JsonUtils.fromJson(paramStr.toString(), AtStar::class.java)
        val value: String =
            if (star.isUser) "ddlink://openNativePage/sns_home?snuid=${star.value}" else ""

        return appendStarSpan(
            context,
            style,
            show.toString(),
            value,
            hTab,
            style.length,
            style.length
        )
    }


    fun getStyleText(
        context: Context,
        bean: EventsBean?,
        spannableBuilder: SpannableStringBuilder,
        normalTextAction: (() -> Unit)? = null
    ): SpannableStringBuilder {
        // spannableBuilder1, ret and stringBuilder all refer to the one builder passed in, since
        // decodeHtmlText returns the builder it was given. Each append lands in the caller's
        // object.
        var spannableBuilder1 = spannableBuilder
        var ret = spannableBuilder1
        val htmlText = bean?.action?.content?.html_text ?: ""
        val stringBuilder = spannableBuilder1
        var position = 0
        val htmlTextList: MutableList<String> = QqValidator.findMatches("<a(.*?)</a>", htmlText)
        if (htmlTextList.isNotEmpty()) {
            htmlTextList.let { list ->
                for (hTab in list) {
                    // Searching from position keeps repeated identical tags in order: each
                    // occurrence is matched after the previous one.
                    val index = htmlText.indexOf(hTab, position)
                    try {
                        if (index != -1) {
                            spannableBuilder1 = decodeHtmlText(
                                context,
                                hTab,
                                index,
                                position,
                                bean,
                                stringBuilder,
                                normalTextAction
                            )
                            position = index + hTab.length
                        } else {
                            continue//找不到则跳过
                        }
                    } catch (e: Exception) {
                        // Any parsing failure ends the loop. The text from the last good tag
                        // onward is then appended below as plain text, so malformed markup shows
                        // raw.
                        break
                    }
                    ret = spannableBuilder1
                }
            }
            // Text after the last parsed tag is appended as one normal-text run.
            if (position < htmlText.length) {
                appendNormalText(
                    stringBuilder,
                    htmlText.subSequence(position, htmlText.length).toString(),
                    stringBuilder.length,
                    normalTextAction
                )
            }
            return ret
        } else {
            // With no tags, or a null bean (which gives an empty string), the whole html is
            // appended as one normal-text span.
            ret = stringBuilder.append(
                SpanBuilder().appendSpan(htmlText, NormalTextAction(normalTextAction))
            )
        }
        return ret
    }


    /**
     * Works like getStyleText on a raw html string and uses the overload without identity data. A
     * null html leaves the builder untouched.
     */
    fun getStyleTextFromHtml(
        context: Context,
        htmlText: String?,
        spannableBuilder: SpannableStringBuilder,
        normalTextAction: (() -> Unit)? = null
    ): SpannableStringBuilder {
        if(htmlText == null){
            return spannableBuilder
        }
        var spannableBuilder1 = spannableBuilder
        var ret = spannableBuilder1

        val stringBuilder = spannableBuilder1
        var position = 0
        val htmlTextList: MutableList<String> = QqValidator.findMatches("<a(.*?)</a>", htmlText)
        if (htmlTextList.isNotEmpty()) {
            htmlTextList.let { list ->
                for (hTab in list) {
                    val index = htmlText.indexOf(hTab, position)
                    try {
                        if (index != -1) {
                            spannableBuilder1 = decodeHtmlText(
                                context,
                                hTab,
                                index,
                                position,
                                htmlText,
                                stringBuilder,
                                normalTextAction
                            )
                            position = index + hTab.length
                        } else {
                            continue//找不到则跳过
                        }
                    } catch (e: Exception) {
                        break
                    }
                    ret = spannableBuilder1
                }
            }
            if (position < htmlText.length) {
                appendNormalText(
                    stringBuilder,
                    htmlText.subSequence(position, htmlText.length).toString(),
                    stringBuilder.length,
                    normalTextAction
                )
            }
            return ret
        } else {
            ret = stringBuilder.append(
                SpanBuilder().appendSpan(htmlText, NormalTextAction(normalTextAction))
            )
        }
        return ret
    }

    /**
     * 输入@时显示选择弹窗
     */
    fun showMentionDialog(context: Context, input: String?, etInput: EditText) {
        // Only input that is exactly "@" opens the picker; longer input or null does nothing.
        if (input.isNullOrEmpty()) return
        //输入了@
        if (input == "@") {
            val dialog = SearchStarDialog(context)
            dialog.setCanceledOnTouchOutside(true)
            // The click action gets this helper and the EditText, so a chosen entry can be put
            // back into the field.
            dialog.clickStarAction = MentionClickAction(etInput,this)
            dialog.show()
        }
    }

    /**
     * 插入@明星
     */
    fun insertStar(nick: String, id: String, childView: EditText) {
        Log.d("AtStarHelper", "childView-0:" + childView.text)

        //移除光标处输入的@
        val cStart = childView.selectionStart
        if(cStart > 0){
            // The search runs forward from just before the cursor, so the first "@" at or after
            // that point is removed.
            val end = childView.text.indexOf("@",cStart-1)
            Log.d("AtStarHelper", "childView-01:" + cStart + "," + end)
            if(end >= 0){
                childView.text.delete(end,end+1)
            }
        }

        Log.d("AtStarHelper", "childView-1:" + childView.text)
        //插入
        val selectionStart = childView.selectionStart
        val selectionEnd = childView.selectionEnd
        val value = "ddlink://openNativePage/sns_home?snuid=${id}"
        // The markup stored in the span has the form that decodeHtmlText parses: a double-quoted
        // param holding AtStar JSON, followed by the nickname.
        val html = "<a param=\"${JsonUtils.toJson(AtStar("user", id))}\">${nick}</a>"
        val text = replaceWithStarSpan(childView.text, nick, html, value, selectionStart, selectionEnd)
        Log.d("AtStarHelper", "childView-2:" + childView.text)
        childView.movementMethod = DebouncedLinkMovementMethod.getInstance()
        childView.text = text
        childView.requestFocus()
        // Puts the cursor right after the inserted name; in the "hi " example, "Ann" fills 3 to 6
        // and the cursor lands at 6.
        childView.setSelection(selectionStart+nick.length)
        KeyboardUtils.showSoftInput(childView)
    }

    /**
     * 替换文本添加@ Span
     */
    private fun replaceWithStarSpan(
        editable: Editable,
        starInfo: String,
        html: String,
        value: String,
        start: Int,
        end: Int
    ): Editable {
        val spanBuilder = SpanBuilder()
        // The span end is computed from the inserted text's length, not from the old selection
        // end, because replace may change the length.
        val endPos = start + starInfo.length
        // This edits the EditText's own Editable before it is appended into the new SpanBuilder.
        editable.replace(start, end, starInfo)
        spanBuilder.append(editable)
        spanBuilder.setSpan(
            MentionSpan(starInfo, html, value),
            start,
            endPos,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    private fun appendStarSpan(
        context: Context,
        spannableStringBuilder: SpannableStringBuilder,
        starInfo: String,
        value: String,
        html: String,
        start: Int,
        end: Int
    ): SpannableStringBuilder {
        val endPost = start + starInfo.length
        // The span is set after appending, from start to start plus the label length, so it covers
        // only this label.
        spannableStringBuilder.append(starInfo)
        spannableStringBuilder.setSpan(
            MentionSpan(starInfo, html, value, StarLinkAction(value, context)),
            start,
            endPost,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    private fun appendNormalText(
        spannableStringBuilder: SpannableStringBuilder,
        normalText: String,
        start: Int,
        normalTextAction: (() -> Unit)? = null
    ): SpannableStringBuilder {
        // Each plain run gets its own span with NormalTextAction, so a tap outside a mention can
        // run normalTextAction.
        val clickAction = NormalTextAction(normalTextAction)
        spannableStringBuilder.append(
            SpanBuilder().appendSpan(normalText, clickAction)
        )
        return spannableStringBuilder
    }
}
