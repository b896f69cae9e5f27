// Stand-in for RongCloud IM kit's UiMessage: a message as one row of the message list, with its sender and row state.
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import java.util.HashMap;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    /** Row states: 0 normal, 1 failed, 2 sending or uploading. */
    public static final int STATE_NORMAL = 0, STATE_ERROR = 1, STATE_SENDING = 2;

    private Message message;
    private UserInfo userInfo;
    private int state;
    private int progress;
    private boolean playing;
    private SpannableStringBuilder contentSpannable;

    public UiMessage(Message message) {
        setMessage(message);
    }

    public Message getMessage() { return message; }

    public void setMessage(Message message) {
        this.message = message;
        Message.SentStatus s = message.getSentStatus();
        state = s == Message.SentStatus.FAILED ? STATE_ERROR : s == Message.SentStatus.SENDING ? STATE_SENDING : STATE_NORMAL;
        userInfo = message.getContent() != null && message.getContent().getUserInfo() != null
                ? message.getContent().getUserInfo()
                : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        if (userInfo == null) userInfo = new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
    }

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = progress; }

    public boolean isPlaying() { return playing; }

    public void setPlaying(boolean playing) { this.playing = playing; }

    public SpannableStringBuilder getContentSpannable() { return contentSpannable; }

    public void setContentSpannable(SpannableStringBuilder contentSpannable) { this.contentSpannable = contentSpannable; }

    public String getNickname() { return userInfo == null ? null : userInfo.getName(); }

    public String getDisplayName() {
        String name = getNickname();
        return name == null || name.isEmpty() ? message.getSenderUserId() : name;
    }

    public int getMessageId() { return message.getMessageId(); }

    public String getTargetId() { return message.getTargetId(); }

    public String getSenderUserId() { return message.getSenderUserId(); }

    public Conversation.ConversationType getConversationType() { return message.getConversationType(); }

    public boolean isCanIncludeExpansion() { return message.isCanIncludeExpansion(); }

    public HashMap<String, String> getExpansion() { return message.getExpansion(); }
}
