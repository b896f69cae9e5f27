/*
 * Holds one chat log that offers quick reply choices, plus its item list, and uses them to drive a
 * chat input that cannot be typed into. bindData must run first. Until then, or while the log's
 * next_choose is empty, isValid is false, so the hint stays empty and touches do nothing. When
 * valid, the first reply parsed from next_choose becomes the hint. A touch posts a ChatLogEvent
 * for the log while its quick reply has not been clicked. Delete and text-change handling are left
 * to the interface defaults.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.ui.contact.event.ChatLogEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelTab
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelView
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply

object QnReplyInputStrategy : IRadioInputStrategy {
    /**
     * Shared by every caller of this object and kept until the next bindData, which overwrites
     * both fields.
     */
    private var qnChatLog: ChatLog? = null
    private var multiList: List<MultiItem>? = null

    private fun shouldShowQnReply(): Boolean {
        // The && chain stops early, so the !! on the click flag is reached only after isValid has
        // confirmed qnChatLog is non-null.
        return isValid() && multiList != null && qnChatLog?.hasQnReplyV2() == true && !qnChatLog?.hasQnReplyClickV2()!!
    }

    override fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    ) {
        // The field is always locked here, whatever the data, so this input cannot be typed into.
        inputView.isFocusable = false
        inputView.isFocusableInTouchMode = false
        inputView.clearFocus()
        plusImageView.visibility = View.GONE
        recordInputLayout.visibility = View.GONE
        normalInputLayout.visibility = View.VISIBLE
        // Any parse failure from next_choose falls back to an empty hint rather than propagating.
        try {
            if (!isValid()) {
                inputView.hint = ""
            } else {
                val parseArrayList = JsonUtils.parseArrayList(
                    qnChatLog!!.getNext_choose(),
                    QnReply.SubReply::class.java
                )
                if (parseArrayList.isNullOrEmpty()) {
                    inputView.hint = ""
                } else {
                    // Only the first parsed reply supplies the hint, matching
                    // getDefaultQnSubReply.
                    inputView.hint = parseArrayList.get(0).text
                }
            }
        } catch (ex: Exception) {
            inputView.hint = ""
        }
    }

    override fun interceptDeleteKey(
        inputView: EditText,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?
    ): Boolean {
        return super.interceptDeleteKey(inputView, chatPanelTab, showingPanel)
    }

    override fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        plusImageView: ImageView,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?,
        chatPanelView: RadioChatPanelView?
    ) {
        if (shouldShowQnReply()) {
            // Posted on every touch until the log reports a click, with no local flag to prevent
            // repeats.
            EventBusHelper.postEvent(ChatLogEvent(qnChatLog!!))
        }
    }

    override fun interceptTextChanged(
        showingPanel: IRadioChatPanel?,
        inputView: EditText,
        content: CharSequence,
        start: Int,
        count: Int
    ) {
        super.interceptTextChanged(showingPanel, inputView, content, start, count)
    }

    /**
     * 绑定聊天记录
     */
    fun bindData(qnChatLog: ChatLog, list: List<MultiItem>) {
        this.qnChatLog = qnChatLog
        this.multiList = list
    }

    /**
     * 获取QNReply 中第一个数据
     */
    fun getDefaultQnSubReply(): QnReply.SubReply? {
        // Parses next_choose again on each call rather than caching it, and returns null when it
        // is invalid or parses to an empty list.
        if (!isValid()) return null
        val parseArrayList = JsonUtils.parseArrayList(
            qnChatLog!!.getNext_choose(),
            QnReply.SubReply::class.java
        )
        if (parseArrayList.isNullOrEmpty()) return null
        return parseArrayList[0]
    }

    /**
     * 获取QNReply的ChatLog
     */
    fun getQnReplyChatLog(): ChatLog? {
        return qnChatLog
    }

    fun isValid(): Boolean {
        // Valid needs a bound log whose next_choose string is neither null nor empty; the list
        // from bindData is not checked here.
        return qnChatLog != null && !qnChatLog!!.getNext_choose().isNullOrEmpty()
    }
}
