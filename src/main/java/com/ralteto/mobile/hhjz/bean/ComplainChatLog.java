package com.ralteto.mobile.hhjz.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.theater.bean.Complain;

/**
 * A complaint about one reply in a chat: the ids that name the reply (its chat log, the content,
 * plus and record it came from, the role and star that said it), sent as the complaint's fields.
 */
public class ComplainChatLog extends Complain {

    private String uuid;
    private String chat_uuid;
    private String target_type;
    private String reply_content_id;
    private String reply_plus_id;
    private String reply_record_id;
    private String role_id;
    private String star_id;

    public ComplainChatLog setParams(ChatLog chatLog) {
        uuid = chatLog.getUuid();
        chat_uuid = String.valueOf(chatLog.getChat_uuid());
        target_type = String.valueOf(chatLog.getTarget_type());
        reply_content_id = String.valueOf(chatLog.getReply_content_id());
        reply_plus_id = String.valueOf(chatLog.getReply_plus_id());
        reply_record_id = chatLog.getRecord_id();
        role_id = String.valueOf(chatLog.getRole_id());
        star_id = String.valueOf(chatLog.getReply_star_id());
        return this;
    }

    @Override
    public int getType() {
        return 3;
    }

    public String getUuid() {
        return uuid;
    }

    public String getChat_uuid() {
        return chat_uuid;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getReply_content_id() {
        return reply_content_id;
    }

    public String getReply_plus_id() {
        return reply_plus_id;
    }

    public String getReply_record_id() {
        return reply_record_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getStar_id() {
        return star_id;
    }
}
