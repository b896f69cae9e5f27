package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;

/**
 * The user picked a reply to a question; the chat screen sends it.
 */
public class QnReplyEvent {
    private final ChatLog chatLog;
    private final QnReply.SubReply subReply;

    public QnReplyEvent(ChatLog chatLog, QnReply.SubReply subReply) {
        this.chatLog = chatLog;
        this.subReply = subReply;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }

    public QnReply.SubReply getSubReply() {
        return subReply;
    }
}
