// Stand-in for RongCloud call lib's RongCallClient (a device: no audio): a call can be started, accepted and hung up, and the listener hears each step.
package io.rong.calllib;

import java.util.List;
import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;
    private IRongCallListener callListener;
    private RongCallSession session;

    public static RongCallClient getInstance() { return INSTANCE; }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) { receivedCallListener = listener; }

    public void setVoIPCallListener(IRongCallListener listener) { callListener = listener; }

    public RongCallSession getCallSession() { return session; }

    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds, List<String> observerUserIds,
                          RongCallCommon.CallMediaType mediaType, String extra) {
        // Unlike the real client, nothing is placed over the network; the session is made locally
        // and the user lists are ignored.
        session = new RongCallSession(UUID.randomUUID().toString(), type, targetId,
                RongIMClient.getInstance().getCurrentUserId(), mediaType, extra);
        if (callListener != null) callListener.onCallOutgoing(session, null);
    }

    public void acceptCall(String callId) {
        if (session != null && session.getCallId().equals(callId) && callListener != null) callListener.onCallConnected(session, null);
    }

    public void hangUpCall(String callId) {
        if (session == null || !session.getCallId().equals(callId)) return;
        RongCallSession ended = session;
        session = null;
        if (callListener != null) callListener.onCallDisconnected(ended, RongCallCommon.CallDisconnectedReason.HANGUP);
    }

    public void hangUpCall() {
        if (session != null) hangUpCall(session.getCallId());
    }

    /**
     * Does nothing here; the real client switches the microphone.
     */
    public void setEnableLocalAudio(boolean enabled) { }

    public void setEnableSpeakerphone(boolean enabled) { }

    public void onPermissionGranted() { }

    public void onPermissionDenied() {
        hangUpCall();
    }
}
