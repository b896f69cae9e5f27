/*
 * Renders aside (旁白) messages as centred rows with no bubble or portrait, and builds their
 * conversation-list summaries. Binding finds the message's highlight inside its text and wraps
 * that part in an AsideLinkSpan. Without a highlight it shows plain text, or a CP line from
 * buildCpAsideSpan. The summary path is separate: brackets for isAside messages, a compact name
 * list for CP asides, or flattened, truncated text. Both CP paths parse message.value into
 * AddOrExitFamily.
 */
package com.ralteto.mobile.hhjz.aside.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.AddOrExitFamily
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.AsideMessage
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

/**
 * 旁白样式消息
 */
class AsideMessageProvider : BaseMessageItemProvider<AsideMessage>() {
    /**
     * Turns off the base provider's bubble and portrait and centres the row, so the aside reads as
     * a centred line.
     */
    init {
        mConfig.apply {
            showContentBubble = false
            showPortrait = false
            centerInHorizontal = true
        }
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.im_virtual_aside)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        customMessage: AsideMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        (holder.getView(com.ralteto.mobile.hhjz.library.R.id.tvContent) as TextView).apply {
            val spanBuilder = SpanBuilder()
            val tip = customMessage.text
            val linkInfo = customMessage.highlight
            val begin = tip.indexOf(linkInfo)
            // The isEmpty check is needed because indexOf of an empty string returns 0, which
            // would otherwise count as a match. Only the first occurrence of highlight becomes a
            // link.
            if (linkInfo.isEmpty() || begin == -1) {

                // Without a link, CP asides get the member and icon line, and every other message
                // shows its raw text.
                if (!customMessage.hasCPAside()){
                    text = customMessage.text
                }else{
                    text = buildCpAsideSpan(customMessage,holder.context)
                }

                return@apply
            }

            try {
                // Example: text "Tap here now" with highlight "here" gives begin 4, start "Tap ",
                // link "here" (indices 4 to 8) and end " now".
                val start: CharSequence = customMessage.text.subSequence(0, begin)
                val link: CharSequence = customMessage.text.subSequence(begin, begin + customMessage.highlight.length)
                val end: CharSequence = customMessage.text.subSequence(begin + customMessage.highlight.length, customMessage.text.length)

                spanBuilder.append(start)
                    .appendSpan(link, AsideLinkSpan(holder,customMessage))
                    .append(end)

                text = spanBuilder
                // TextView only forwards touches to ClickableSpan.onClick when a link-handling
                // movement method is set.
                movementMethod = DebouncedLinkMovementMethod.getInstance()
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Builds "memberName [icon] cpName" for each member, separated by commas, then appends
     * addOrExitFamily.text with no separator. If the JSON parses to null, or has a null or empty
     * member list, the result is just message.text.
     */
    private fun buildCpAsideSpan(message: AsideMessage,context:Context):SpanBuilder{
        val spanBuilder = SpanBuilder()
        val addOrExitFamily = JsonUtils.fromJson(message.value, AddOrExitFamily::class.java)
        if (addOrExitFamily != null ){
            if (addOrExitFamily.member != null && addOrExitFamily.member.isNotEmpty()){

                for ((i ,m) in addOrExitFamily.member.withIndex()){
                    var vertical = VerticalImageSpan(context,R.drawable.ic_family_cp,VerticalImageSpan.ALIGN_CENTER)
                    spanBuilder.append(m.memberName)
                        .append(" ")

                        .appendImage("",vertical)

                        .append(" ")
                        .append(m.cpName)
                    // The comma goes between members only, never after the last one.
                    if (i < addOrExitFamily.member.size - 1){
                        spanBuilder.append(",")
                    }
                }

                spanBuilder.append(addOrExitFamily.text)
                return spanBuilder
            }
        }
        spanBuilder.append(message.text)
        return spanBuilder
    }

    override fun onItemClick(
        holder: ViewHolder?,
        customMessage: AsideMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        // Item clicks do nothing here; only the link span reacts to taps.
        return false
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        val isContent = (messageContent is AsideMessage)
        if (isContent){
            Log.d("VirtualAsideProvider", "isMessageViewType--$messageContent")
        }

        return isContent
    }

    override fun showSummaryWithName(): Boolean {
        return false
    }

    override fun getSummarySpannable(context: Context, message: AsideMessage?): Spannable? {
        // Null or empty text always yields an empty summary, even for CP asides whose details are
        // in value.
        if (message?.text != null && !TextUtils.isEmpty(message?.text)) {
            val content = message.text
            Log.d("VirtualAsideProvider", "getSummarySpannable--$content")
            // Newlines become spaces and the text is cut to its first 100 characters. Only the
            // aside and default branches use this shortened text.
            val text = content.replace("\n", " ").let { text ->
                if (text.length > 100) {
                    text.substring(0, 100)
                } else {
                    text
                }
            }
            // isAside is checked first, so a message that is both an aside and a CP aside gets the
            // bracketed form.
            return if (message.isAside()) {
                SpannableString("[${AndroidEmoji.ensure(text)}]")
            }else if (message.hasCPAside()){

                val result = StringBuilder()
                val addOrExitFamily = JsonUtils.fromJson(message.value, AddOrExitFamily::class.java)
                if(addOrExitFamily != null){
                    if (addOrExitFamily.member != null){
                        addOrExitFamily.member.forEach {
                            // Member names go to ellipsize with 4 and CP names with 3, which keeps
                            // each pair short in the summary.
                            val name = CjkTextUtils.ellipsize(it.memberName,4,true)
                            val cp = CjkTextUtils.ellipsize(it.cpName,3,true)
                            result.append(name)
                                .append(" CP ")
                                .append(cp)
                                .append(",")

                        }
                    }
                    // Drops the trailing comma the loop adds, so "A CP B,C CP D," becomes "A CP
                    // B,C CP D" before a space and the text are appended.
                    if (result.endsWith(","))result.deleteCharAt(result.length - 1)
                    result.append (" ").append(addOrExitFamily.text)
                }else{
                    // Unlike buildCpAsideSpan, this fallback uses the full message.text, not
                    // flattened or truncated.
                    result.append (message.text)
                }
                return SpannableString(AndroidEmoji.ensure(result.toString()))
            }
            else {
                SpannableString(AndroidEmoji.ensure(text))
            }
        }
        return SpannableString("")
    }

}
