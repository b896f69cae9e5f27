// Stand-in for RongCloud IM kit's IMCenter: the kit's entry to the local IM client, which also tells the kit's screens what changed.
package io.rong.imkit;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.event.actionevent.ClearEvent;
import io.rong.imkit.event.actionevent.DeleteEvent;
import io.rong.imkit.event.actionevent.DownloadEvent;
import io.rong.imkit.event.actionevent.InsertEvent;
import io.rong.imkit.event.actionevent.MessageEventListener;
import io.rong.imkit.event.actionevent.RecallEvent;
import io.rong.imkit.event.actionevent.SendEvent;
import io.rong.imkit.event.actionevent.SendMediaEvent;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private final List<ConversationEventListener> conversationEventListeners = new CopyOnWriteArrayList<>();
    private final List<MessageEventListener> messageEventListeners = new CopyOnWriteArrayList<>();

    public static IMCenter getInstance() { return INSTANCE; }

    public static void init(Application application, String appKey, boolean enablePush) {
        // enablePush is ignored here, while the real IMCenter passes it on to turn push on or off.
        RongIMClient.init(application, appKey);
    }

    public Context getContext() { return RongIMClient.getInstance().getContext(); }

    public void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void disconnect() { RongIMClient.getInstance().disconnect(); }

    public void logout() { RongIMClient.getInstance().logout(); }

    // ---- listeners ----

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener l) { RongIMClient.addOnReceiveMessageListener(l); }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener l) { RongIMClient.removeOnReceiveMessageListener(l); }

    public void addConnectionStatusListener(RongIMClient.ConnectionStatusListener l) { listeners().connectionStatusListeners().add(l); }

    public void removeConnectionStatusListener(RongIMClient.ConnectionStatusListener l) { listeners().connectionStatusListeners().remove(l); }

    public void addConversationStatusListener(RongIMClient.ConversationStatusListener l) { listeners().conversationStatusListeners().add(l); }

    public void removeConversationStatusListener(RongIMClient.ConversationStatusListener l) { listeners().conversationStatusListeners().remove(l); }

    public void addReadReceiptListener(RongIMClient.ReadReceiptListener l) { listeners().readReceiptListeners().add(l); }

    public void removeReadReceiptListener(RongIMClient.ReadReceiptListener l) { listeners().readReceiptListeners().remove(l); }

    public void addSyncConversationReadStatusListener(RongIMClient.SyncConversationReadStatusListener l) { listeners().syncConversationReadStatusListeners().add(l); }

    public void removeSyncConversationReadStatusListeners(RongIMClient.SyncConversationReadStatusListener l) { listeners().syncConversationReadStatusListeners().remove(l); }

    public void addOnRecallMessageListener(RongIMClient.OnRecallMessageListener l) { listeners().recallMessageListeners().add(l); }

    public void removeOnRecallMessageListener(RongIMClient.OnRecallMessageListener l) { listeners().recallMessageListeners().remove(l); }

    public void addConversationEventListener(ConversationEventListener l) { conversationEventListeners.add(l); }

    public void removeConversationEventListener(ConversationEventListener l) { conversationEventListeners.remove(l); }

    public void addMessageEventListener(MessageEventListener l) { messageEventListeners.add(l); }

    public void removeMessageEventListener(MessageEventListener l) { messageEventListeners.remove(l); }

    private static RongIMClient listeners() { return RongIMClient.getInstance(); }

    // ---- messages ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                for (MessageEventListener l : messageEventListeners) l.onSendMessage(new SendEvent(m));
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                for (MessageEventListener l : messageEventListeners) l.onSendMessage(new SendEvent(m));
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                for (MessageEventListener l : messageEventListeners) l.onSendMessage(new SendEvent(m));
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message m, IRongCallback.MediaMessageUploader uploader) {
                mediaEvent(SendMediaEvent.ATTACH, m);
                callback.onAttached(m, uploader);
            }

            @Override
            public void onProgress(Message m, int progress) {
                mediaEvent(SendMediaEvent.PROGRESS, m);
                callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                mediaEvent(SendMediaEvent.SUCCESS, m);
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                mediaEvent(SendMediaEvent.ERROR, m);
                callback.onError(m, errorCode);
            }

            @Override
            public void onCanceled(Message m) {
                mediaEvent(SendMediaEvent.CANCEL, m);
                callback.onCanceled(m);
            }
        });
    }

    private void mediaEvent(int event, Message m) {
        for (MessageEventListener l : messageEventListeners) l.onSendMediaMessage(new SendMediaEvent(event, m));
    }

    /** The file is already where the message points (this machine is the server), so the download ends at once. */
    public void downloadMediaMessage(Message message, IRongCallback.IDownloadMediaMessageCallback callback) {
        // No onProgress callback is ever made, unlike the real download, which reports progress
        // before success.
        message.getReceivedStatus().setDownload();
        for (MessageEventListener l : messageEventListeners) l.onDownloadMessage(new DownloadEvent(message));
        if (callback != null) callback.onSuccess(message);
    }

    public void recallMessage(Message message, String pushContent, RongIMClient.ResultCallback<RecallNotificationMessage> callback) {
        RongIMClient.getInstance().recallMessage(message, pushContent, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            @Override
            public void onSuccess(RecallNotificationMessage notice) {
                for (MessageEventListener l : messageEventListeners) {
                    l.onRecallEvent(new RecallEvent(message.getConversationType(), message.getTargetId(), message.getMessageId(), notice));
                }
                if (callback != null) callback.onSuccess(notice);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, int[] messageIds,
                               RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, relay(callback, () -> {
            for (MessageEventListener l : messageEventListeners) l.onDeleteMessage(new DeleteEvent(type, targetId, messageIds));
        }));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, relay(callback, () -> {
            for (MessageEventListener l : messageEventListeners) l.onClearMessages(new ClearEvent(type, targetId));
            for (ConversationEventListener l : conversationEventListeners) l.onClearedMessage(type, targetId);
        }));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, relay(callback, () -> {
            for (ConversationEventListener l : conversationEventListeners) l.onClearedUnreadStatus(type, targetId);
        }));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, relay(callback, () -> {
            for (ConversationEventListener l : conversationEventListeners) l.onConversationRemoved(type, targetId);
        }));
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
                for (MessageEventListener l : messageEventListeners) l.onInsertMessage(new InsertEvent(m));
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    private static RongIMClient.ResultCallback<Boolean> relay(RongIMClient.ResultCallback<Boolean> callback, Runnable onSuccess) {
        return new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                onSuccess.run();
                if (callback != null) callback.onSuccess(ok);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        };
    }
}
