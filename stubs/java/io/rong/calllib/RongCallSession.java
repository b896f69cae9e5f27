// Stand-in for RongCloud call lib's RongCallSession: one call, who started it, with whom, and the caller's extra JSON.
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

public class RongCallSession {
    private final String callId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String callerUserId;
    private final RongCallCommon.CallMediaType mediaType;
    private String extra;

    public RongCallSession(String callId, Conversation.ConversationType conversationType, String targetId, String callerUserId,
                           RongCallCommon.CallMediaType mediaType, String extra) {
        this.callId = callId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.callerUserId = callerUserId;
        this.mediaType = mediaType;
        this.extra = extra;
    }

    public String getCallId() { return callId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public String getCallerUserId() { return callerUserId; }

    public RongCallCommon.CallMediaType getMediaType() { return mediaType; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }
}
