// Stand-in for RongCloud's IM client: signs a user in on this machine and keeps, sends and delivers messages through the local store (LocalImStore).
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationStatus;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.MessageHandler;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Keeps every user's messages in one local store file, each row owned by one user id, and acts out
 * sign-in, sending and delivery on this device. init opens the store; connect signs a user in,
 * then hands that user the rows stored for them while away. A send writes the sender's row plus
 * one row per receiver, and dispatches at once to listeners when the receiver is the signed-in
 * user. Reads, unread counts, drafts and conversation settings are answered from that store for
 * the signed-in user. Most calls made while no one is signed in fail with RC_CONNECTION_NOT_READY.
 */
public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_SEND_FAIL(30003, "send failed"), PARAMETER_ERROR(33003, "parameter error"),
        RC_CONNECTION_NOT_READY(33001, "not connected"), RC_MSG_RESPONSE_TIMEOUT(5004, "message not found");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() { return code; }

        public String getMessage() { return msg; }
    }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONNECTION_EXIST }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, SUSPEND, SIGN_OUT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    /** left: messages still to come in this batch; offline: it arrived while the user was signed out. */
    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId, HashMap<String, Long> respondUserIdList);
    }

    public interface SyncConversationReadStatusListener {
        void onSyncConversationReadStatus(Conversation.ConversationType type, String targetId);
    }

    public interface ConversationStatusListener {
        void onStatusChanged(ConversationStatus[] conversationStatus);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    static {
        for (Class<? extends MessageContent> c : Arrays.asList(TextMessage.class, ImageMessage.class, GIFMessage.class,
                HQVoiceMessage.class, RecallNotificationMessage.class, ReadReceiptMessage.class)) {
            registerMessageType(c);
        }
    }

    private Context context;
    private LocalImStore store;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    final List<ConnectionStatusListener> connectionListeners = new CopyOnWriteArrayList<>();
    final List<OnRecallMessageListener> recallListeners = new CopyOnWriteArrayList<>();
    final List<ReadReceiptListener> readReceiptListeners = new CopyOnWriteArrayList<>();
    final List<SyncConversationReadStatusListener> syncReadListeners = new CopyOnWriteArrayList<>();
    final List<ConversationStatusListener> conversationStatusListeners = new CopyOnWriteArrayList<>();

    public static RongIMClient getInstance() { return INSTANCE; }

    /**
     * The appKey is ignored in this stub, whereas the real SDK uses it to identify the app to its
     * servers. init must run before connect, which fails with RC_CONN_TOKEN_INCORRECT while no
     * store is open.
     */
    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        INSTANCE.store = LocalImStore.open(new File(INSTANCE.storeDir(), "store.json"));
    }

    File storeDir() {
        return new File(context.getFilesDir(), "rong_im");
    }

    public Context getContext() { return context; }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) TYPES.put(tag.value(), type);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> c : types) registerMessageType(c);
    }

    /** The token names the user: "userId", or "userId@anything" as the server stand-in hands it out. */
    public static void connect(String token, ConnectCallback callback) {
        // The real SDK checks a server-issued token over the network. This stub instead takes the
        // text before the first "@" as the user id and accepts any non-empty one: "alice@x1" signs
        // in "alice". All the callbacks below run synchronously, before connect returns.
        String userId = token == null ? "" : token.split("@", 2)[0];
        if (INSTANCE.store == null || userId.isEmpty()) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        INSTANCE.currentUserId = userId;
        if (callback != null) callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(userId);
        INSTANCE.deliverPending();
    }

    public void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public String getCurrentUserId() { return currentUserId; }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() { return status; }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        for (ConnectionStatusListener l : connectionListeners) l.onChanged(s);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.connectionListeners.add(listener);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        INSTANCE.receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        INSTANCE.receiveListeners.remove(listener);
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        INSTANCE.recallListeners.add(listener);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        INSTANCE.readReceiptListeners.add(listener);
    }

    /** The kit's IMCenter keeps its listeners here, so that they hear what this client does. */
    public List<ConnectionStatusListener> connectionStatusListeners() { return connectionListeners; }

    public List<ConversationStatusListener> conversationStatusListeners() { return conversationStatusListeners; }

    public List<ReadReceiptListener> readReceiptListeners() { return readReceiptListeners; }

    public List<SyncConversationReadStatusListener> syncConversationReadStatusListeners() { return syncReadListeners; }

    public List<OnRecallMessageListener> recallMessageListeners() { return recallListeners; }

    // ---- sending ----

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * pushData is ignored here. In this stub the receivers' rows are written to the local store,
     * and onAttached and onSuccess both fire, before this method returns, rather than after a
     * round trip to a server.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (currentUserId == null) {
            if (callback != null) callback.onError(message, ErrorCode.RC_CONNECTION_NOT_READY);
            return;
        }
        attach(message);
        if (callback != null) callback.onAttached(message);
        deliver(message, pushContent);
        if (callback != null) callback.onSuccess(message);
    }

    /** The message is stored at once; it goes out when the uploader reports success with the media URL. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (currentUserId == null) {
            callback.onError(message, ErrorCode.RC_CONNECTION_NOT_READY);
            return;
        }
        attach(message);
        callback.onAttached(message, new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(int progress) { callback.onProgress(message, progress); }

            @Override
            public void success(Uri uri) {
                if (message.getContent() instanceof MediaMessageContent) {
                    ((MediaMessageContent) message.getContent()).setMediaUrl(uri);
                }
                deliver(message, pushContent);
                callback.onSuccess(message);
            }

            @Override
            public void error() {
                setSentStatus(message, Message.SentStatus.FAILED);
                callback.onError(message, ErrorCode.RC_MSG_SEND_FAIL);
            }

            @Override
            public void cancel() {
                setSentStatus(message, Message.SentStatus.CANCELED);
                callback.onCanceled(message);
            }
        });
    }

    private void setSentStatus(Message message, Message.SentStatus s) {
        message.setSentStatus(s);
        LocalImStore.Row row = store.find(message.getMessageId());
        if (row != null) {
            row.sentStatus = s.getValue();
            store.save();
        }
    }

    /** Stores the sender's copy (when the type is persisted) as SENDING and fills in the message. */
    private void attach(Message message) {
        MessageContent content = message.getContent();
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName(objectName(content));
        message.setUId(UUID.randomUUID().toString());
        message.setSentStatus(Message.SentStatus.SENDING);
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            store.members(message.getTargetId()).add(currentUserId);
        }
        if (isPersisted(content)) {
            runHandler(message, true);
            LocalImStore.Row row = store.add(toRow(message, currentUserId));
            message.setMessageId(row.id);
        }
        store.save();
    }

    /**
     * Another member's device sends: the message goes out from userId, and reaches the user signed in here at once, as
     * one received while online.
     */
    public void sendMessageAs(String userId, Message message) {
        String signedIn = currentUserId;
        currentUserId = userId;
        attach(message);
        currentUserId = signedIn;
        deliver(message, null, userId);
    }

    private void deliver(Message sent, String pushContent) {
        deliver(sent, pushContent, currentUserId);
    }

    /** Hands a copy to each receiver: the other user of a private chat, the other members of a group. */
    private void deliver(Message sent, String pushContent, String sender) {
        setSentStatus(sent, Message.SentStatus.SENT);
        List<String> receivers = new ArrayList<>();
        if (sent.getConversationType() == Conversation.ConversationType.GROUP) {
            receivers.addAll(store.members(sent.getTargetId()));
            receivers.remove(sender);
        } else if (!sent.getTargetId().equals(sender)) {
            receivers.add(sent.getTargetId());
        }
        byte[] body = sent.getContent().encode();
        for (String receiver : receivers) {
            Message copy = new Message();
            copy.setConversationType(sent.getConversationType());
            copy.setTargetId(sent.getConversationType() == Conversation.ConversationType.GROUP ? sent.getTargetId() : sender);
            copy.setSenderUserId(sender);
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            copy.setSentStatus(Message.SentStatus.RECEIVED);
            copy.setSentTime(sent.getSentTime());
            copy.setReceivedTime(System.currentTimeMillis());
            copy.setObjectName(sent.getObjectName());
            copy.setUId(sent.getUId());
            copy.setExtra(sent.getExtra());
            MessageContent decoded = decode(sent.getObjectName(), body);
            copy.setContent(decoded == null ? sent.getContent() : decoded);
            if (pushContent != null) {
                io.rong.imlib.model.MessagePushConfig push = new io.rong.imlib.model.MessagePushConfig();
                push.setPushContent(pushContent);
                copy.setMessagePushConfig(push);
            }
            if (isPersisted(sent.getContent())) {
                LocalImStore.Row row = toRow(copy, receiver);
                row.body = Base64.encodeToString(body, Base64.NO_WRAP);
                row.delivered = receiver.equals(currentUserId);
                copy.setMessageId(store.add(row).id);
            }
            if (receiver.equals(currentUserId)) dispatch(copy, 0, false);
        }
        store.save();
    }

    private void deliverPending() {
        List<LocalImStore.Row> pending = new ArrayList<>();
        for (LocalImStore.Row r : store.data.rows) {
            if (r.owner.equals(currentUserId) && !r.delivered) pending.add(r);
        }
        for (LocalImStore.Row r : pending) r.delivered = true;
        store.save();
        for (int i = 0; i < pending.size(); i++) {
            Message m = toMessage(pending.get(i));
            if (m != null) dispatch(m, pending.size() - 1 - i, true);
        }
    }

    private void dispatch(Message message, int left, boolean offline) {
        if (message.getContent() instanceof ReadReceiptMessage) {
            for (ReadReceiptListener l : readReceiptListeners) l.onReadReceiptReceived(message);
            return;
        }
        for (OnReceiveMessageWrapperListener l : receiveListeners) l.onReceived(message, left, false, offline);
    }

    // ---- reading ----

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (!ready(callback)) return;
        callback.onSuccess(buildConversation(type.getValue(), targetId, store.conversation(currentUserId, type.getValue(), targetId)));
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (!ready(callback)) return;
        Map<String, List<LocalImStore.Row>> byConversation = new LinkedHashMap<>();
        for (LocalImStore.Row r : store.data.rows) {
            if (!r.owner.equals(currentUserId) || !typeWanted(r.type, types)) continue;
            String key = r.type + "|" + r.target;
            if (!byConversation.containsKey(key)) byConversation.put(key, new ArrayList<>());
            byConversation.get(key).add(r);
        }
        List<Conversation> out = new ArrayList<>();
        for (List<LocalImStore.Row> rows : byConversation.values()) {
            out.add(buildConversation(rows.get(0).type, rows.get(0).target, rows));
        }
        Collections.sort(out, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(out);
    }

    private static boolean typeWanted(int type, Conversation.ConversationType[] types) {
        if (types == null || types.length == 0) return true;
        for (Conversation.ConversationType t : types) if (t.getValue() == type) return true;
        return false;
    }

    private Conversation buildConversation(int type, String targetId, List<LocalImStore.Row> rows) {
        Conversation c = Conversation.obtain(Conversation.ConversationType.setValue(type), targetId, null);
        LocalImStore.Settings s = store.settings(currentUserId, type, targetId);
        c.setTop(s.top);
        c.setDraft(s.draft);
        c.setNotificationStatus(Conversation.ConversationNotificationStatus.setValue(s.notification));
        int unread = 0;
        LocalImStore.Row latest = null;
        for (LocalImStore.Row r : rows) {
            if (r.direction == Message.MessageDirection.RECEIVE.getValue() && r.counted && (r.receivedFlag & 1) == 0) unread++;
            if (latest == null || r.sentTime >= latest.sentTime) latest = r;
        }
        c.setUnreadMessageCount(unread);
        if (latest != null) {
            Message m = toMessage(latest);
            c.setLatestMessage(m == null ? null : m.getContent());
            c.setLatestMessageId(latest.id);
            c.setObjectName(latest.objectName);
            c.setSentTime(latest.sentTime);
            c.setReceivedTime(latest.receivedTime);
            c.setSenderUserId(latest.sender);
            c.setSentStatus(Message.SentStatus.setValue(latest.sentStatus));
        }
        return c;
    }

    /** Messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        if (!ready(callback)) return;
        if (type == Conversation.ConversationType.GROUP) store.members(targetId).add(currentUserId);
        List<LocalImStore.Row> rows = store.conversation(currentUserId, type.getValue(), targetId);
        List<Message> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0 && out.size() < count; i--) {
            if (oldestMessageId <= 0 || rows.get(i).id < oldestMessageId) {
                Message m = toMessage(rows.get(i));
                if (m != null) out.add(m);
            }
        }
        callback.onSuccess(out);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        getConversation(type, targetId, new ResultCallback<Conversation>() {
            public void onSuccess(Conversation c) { callback.onSuccess(c.getUnreadMessageCount()); }

            public void onError(ErrorCode e) { callback.onError(e); }
        });
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getConversationList(new ResultCallback<List<Conversation>>() {
            public void onSuccess(List<Conversation> list) {
                int total = 0;
                for (Conversation c : list) total += c.getUnreadMessageCount();
                callback.onSuccess(total);
            }

            public void onError(ErrorCode e) { callback.onError(e); }
        });
    }

    // ---- changing ----

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!ready(callback)) return;
        for (LocalImStore.Row r : store.conversation(currentUserId, type.getValue(), targetId)) r.receivedFlag |= 1;
        store.save();
        callback.onSuccess(true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (!ready(callback)) return;
        for (int id : messageIds) {
            LocalImStore.Row r = store.find(id);
            if (r != null && r.owner.equals(currentUserId)) store.data.rows.remove(r);
        }
        store.save();
        callback.onSuccess(true);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!ready(callback)) return;
        store.data.rows.removeAll(store.conversation(currentUserId, type.getValue(), targetId));
        store.save();
        callback.onSuccess(true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    /** Every copy of the message becomes a recall notice; receivers signed in here hear of it. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        // The recall never leaves this device in this stub. Every stored row with the same UId,
        // whatever its owner, is rewritten in place as the notice and stops counting as unread.
        // Only the signed-in user's rows, other than the message passed in, are reported to recall
        // listeners.
        if (!ready(callback)) return;
        RecallNotificationMessage notice = new RecallNotificationMessage(currentUserId, System.currentTimeMillis(), message.getObjectName());
        String noticeBody = Base64.encodeToString(notice.encode(), Base64.NO_WRAP);
        String noticeName = objectName(notice);
        List<Message> recalledHere = new ArrayList<>();
        for (LocalImStore.Row r : store.data.rows) {
            if (message.getUId() != null && message.getUId().equals(r.uid)) {
                r.body = noticeBody;
                r.objectName = noticeName;
                r.counted = false;
                if (!r.owner.equals(currentUserId)) continue;
                if (r.id != message.getMessageId()) recalledHere.add(toMessage(r));
            }
        }
        store.save();
        message.setContent(notice);
        message.setObjectName(noticeName);
        for (Message m : recalledHere) {
            for (OnRecallMessageListener l : recallListeners) l.onMessageRecalled(m, notice);
        }
        callback.onSuccess(notice);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     ResultCallback<Boolean> callback) {
        if (!ready(callback)) return;
        // needCreate is ignored in this stub.
        store.settings(currentUserId, type.getValue(), targetId).top = isTop;
        store.save();
        notifyStatus(type, targetId);
        callback.onSuccess(true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (!ready(callback)) return;
        store.settings(currentUserId, type.getValue(), targetId).notification = notificationStatus.getValue();
        store.save();
        notifyStatus(type, targetId);
        callback.onSuccess(notificationStatus);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (!ready(callback)) return;
        callback.onSuccess(Conversation.ConversationNotificationStatus.setValue(
                store.settings(currentUserId, type.getValue(), targetId).notification));
    }

    private void notifyStatus(Conversation.ConversationType type, String targetId) {
        ConversationStatus[] changed = {new ConversationStatus(type, targetId)};
        for (ConversationStatusListener l : conversationStatusListeners) l.onStatusChanged(changed);
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content, ResultCallback<Boolean> callback) {
        if (!ready(callback)) return;
        store.settings(currentUserId, type.getValue(), targetId).draft = content;
        store.save();
        callback.onSuccess(true);
    }

    public void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
        if (!ready(callback)) return;
        callback.onSuccess(store.settings(currentUserId, type.getValue(), targetId).draft);
    }

    /** Stores a message in the signed-in user's own copy of the conversation only. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        if (!ready(callback)) return;
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(currentUserId);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(sentStatus);
        m.setSentTime(System.currentTimeMillis());
        m.setObjectName(objectName(content));
        runHandler(m, true);
        m.setMessageId(store.add(toRow(m, currentUserId)).id);
        store.save();
        callback.onSuccess(m);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        if (!ready(callback)) return;
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setReceivedStatus(receivedStatus);
        m.setSentTime(System.currentTimeMillis());
        m.setObjectName(objectName(content));
        runHandler(m, true);
        LocalImStore.Row row = toRow(m, currentUserId);
        row.delivered = true;
        m.setMessageId(store.add(row).id);
        store.save();
        callback.onSuccess(m);
    }

    // ---- encoding ----

    private boolean ready(Object callback) {
        if (currentUserId != null) return true;
        if (callback instanceof ResultCallback) ((ResultCallback<?>) callback).onError(ErrorCode.RC_CONNECTION_NOT_READY);
        return false;
    }

    static String objectName(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? content.getClass().getName() : tag.value();
    }

    private static boolean isPersisted(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0;
    }

    private static boolean isCounted(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null || (tag.flag() & MessageTag.ISCOUNTED) != 0;
    }

    private LocalImStore.Row toRow(Message m, String owner) {
        LocalImStore.Row r = new LocalImStore.Row();
        r.owner = owner;
        r.type = m.getConversationType().getValue();
        r.target = m.getTargetId();
        r.direction = m.getMessageDirection().getValue();
        r.sender = m.getSenderUserId();
        r.objectName = m.getObjectName();
        r.body = Base64.encodeToString(m.getContent().encode(), Base64.NO_WRAP);
        r.counted = isCounted(m.getContent());
        r.sentTime = m.getSentTime();
        r.receivedTime = m.getReceivedTime();
        r.sentStatus = m.getSentStatus() == null ? Message.SentStatus.SENT.getValue() : m.getSentStatus().getValue();
        r.receivedFlag = m.getReceivedStatus() == null ? 0 : m.getReceivedStatus().getFlag();
        r.uid = m.getUId();
        r.extra = m.getExtra();
        r.delivered = true;
        return r;
    }

    private Message toMessage(LocalImStore.Row r) {
        MessageContent content = decode(r.objectName, Base64.decode(r.body, Base64.NO_WRAP));
        if (content == null) return null;
        Message m = Message.obtain(r.target, Conversation.ConversationType.setValue(r.type), content);
        m.setMessageId(r.id);
        m.setMessageDirection(Message.MessageDirection.setValue(r.direction));
        m.setSenderUserId(r.sender);
        m.setObjectName(r.objectName);
        m.setSentTime(r.sentTime);
        m.setReceivedTime(r.receivedTime);
        m.setSentStatus(Message.SentStatus.setValue(r.sentStatus));
        m.setReceivedStatus(new Message.ReceivedStatus(r.receivedFlag));
        m.setUId(r.uid);
        m.setExtra(r.extra);
        runHandler(m, false);
        return m;
    }

    /** Builds the registered type through its byte[] constructor (or a no-argument one). */
    private static MessageContent decode(String objectName, byte[] body) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) return null;
        try {
            try {
                Constructor<? extends MessageContent> c = type.getDeclaredConstructor(byte[].class);
                c.setAccessible(true);
                return c.newInstance((Object) body);
            } catch (NoSuchMethodException e) {
                Constructor<? extends MessageContent> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runHandler(Message m, boolean encode) {
        MessageTag tag = m.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null || tag.messageHandler() == MessageHandler.class) return;
        try {
            MessageHandler handler = tag.messageHandler().getConstructor(Context.class).newInstance(context);
            if (encode) handler.encodeMessage(m);
            else handler.decodeMessage(m, m.getContent());
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
