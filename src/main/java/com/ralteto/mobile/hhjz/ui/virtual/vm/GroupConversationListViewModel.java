/*
 * Keeps a group conversation list screen in step with events from the IM SDK, and exposes LiveData
 * for the UI to observe. The constructor registers listeners with the IMCenter singleton and wires
 * user, group and member info LiveData into a MediatorLiveData; onCleared detaches the listeners.
 * Most group events either post true on conversationListLiveData as a reload signal, or first
 * fetch the conversation and then signal through updateByConversation. After a sent group message,
 * a rebuilt GroupConversation item is posted instead. Connection changes are forwarded as they are
 * and also turned into a NoticeContent for a notice bar; every update uses postValue, so callbacks
 * may arrive on any thread.
 */
package com.ralteto.mobile.hhjz.ui.virtual.vm;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;

import io.rong.common.RLog;
import io.rong.imkit.ConversationEventListener;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.GroupConversation;
import io.rong.imkit.event.actionevent.ClearEvent;
import io.rong.imkit.event.actionevent.DeleteEvent;
import io.rong.imkit.event.actionevent.DownloadEvent;
import io.rong.imkit.event.actionevent.InsertEvent;
import io.rong.imkit.event.actionevent.MessageEventListener;
import io.rong.imkit.event.actionevent.RecallEvent;
import io.rong.imkit.event.actionevent.RefreshEvent;
import io.rong.imkit.event.actionevent.SendEvent;
import io.rong.imkit.event.actionevent.SendMediaEvent;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.notification.RongNotificationManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationStatus;
import io.rong.imlib.model.Message;
import io.rong.message.ReadReceiptMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Each instance holds SDK listeners that stay attached to the IMCenter singleton from construction
 * until onCleared, so the listener set and the removal list must be kept in step.
 */
public class GroupConversationListViewModel extends AndroidViewModel {
    private final String tag = GroupConversationListViewModel.class.getSimpleName();

    /**
     * Bound to the main looper in the constructor, so any Runnable posted through it runs on the
     * UI thread.
     */
    protected Handler handler;

    /**
     * Carries only a Boolean signal, where true asks the UI to reload the list. Its three sources
     * are callbacks that log and never set a value, so the value changes only through the
     * postValue calls in the listeners. As a mediator it subscribes to those sources only while it
     * has an active observer.
     */
    protected MediatorLiveData<Boolean> conversationListLiveData;
    /**
     * Filled only by updateNoticeContent, once for each connection status change while connection
     * notices are enabled in the config.
     */
    private final MutableLiveData<NoticeContent> noticeContentLiveData = new MutableLiveData<>();
    /**
     * Posted by refreshConversation after a group message is sent; it carries one rebuilt item
     * rather than a whole-list reload signal.
     */
    private final MutableLiveData<GroupConversation> groupConversationLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> updateFlagLiveData = new MutableLiveData<>();
    /**
     * Receives every connection status exactly as reported, before any notice mapping runs.
     */
    private final MutableLiveData<RongIMClient.ConnectionStatusListener.ConnectionStatus> connectionStatusLiveData = new MutableLiveData<>();


    protected Application application;
    /**
     * Taken once from the conversation list config when the ViewModel is built.
     */
    protected DataProcessor<Conversation> dataProcessor;

    public GroupConversationListViewModel(Application application) {
        super(application);
        // This blank final field has to be assigned in the constructor, and it must be set before
        // the registration further down, which would otherwise pass null. The other listener
        // fields are field initializers, so they already hold values by the time the constructor
        // body runs.
        mConversationStatusListener = this::onConversationStatusChange;
        this.application = application;
        this.handler = new Handler(Looper.getMainLooper());
        conversationListLiveData = new MediatorLiveData<>();
        dataProcessor = RongConfigCenter.conversationListConfig().getDataProcessor();
        // The user, group and member sources feed the same mediator, each with its own callback.
        conversationListLiveData.addSource(
                RongUserInfoManager.getInstance().getAllUsersLiveData(),
                this::onAllUsersChanged
        );
        conversationListLiveData.addSource(
                RongUserInfoManager.getInstance().getAllGroupsLiveData(),
                this::onAllGroupsChanged
        );

        conversationListLiveData.addSource(
                RongUserInfoManager.getInstance().getAllGroupMembersLiveData(),
                this::onGroupMembersChanged
        );


        // Each of these seven registrations has a matching removal in onCleared. A listener added
        // here without a removal there keeps this ViewModel reachable from the singleton after it
        // is cleared.
        IMCenter.getInstance().addConnectionStatusListener(mConnectionStatusListener);
        IMCenter.getInstance().addConversationStatusListener(mConversationStatusListener);
        IMCenter.getInstance().addReadReceiptListener(mReadReceiptListener);
        IMCenter.getInstance().addSyncConversationReadStatusListener(mSyncConversationReadStatusListener);
        IMCenter.getInstance().addOnRecallMessageListener(mOnRecallMessageListener);
        IMCenter.getInstance().addConversationEventListener(mConversationEventListener);
        IMCenter.getInstance().addMessageEventListener(mMessageEventListener);
    }

    /**
     * Fetches the conversation asynchronously. For a group it posts a new GroupConversation built
     * with the application instance on groupConversationLiveData, so one item updates without a
     * full reload. Errors are ignored and leave the list as it was.
     */
    private void refreshConversation(Conversation.ConversationType conversationType, String s) {
        RongIMClient.getInstance().getConversation(conversationType, s, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    // A conversation whose latest message failed, but which ResendManager still
                    // plans to resend, is shown as SENDING rather than FAILED. For example, a
                    // group message that failed while offline and is queued for retry shows as in
                    // progress.
                    if (Objects.equals(conversation.getSentStatus(), Message.SentStatus.FAILED) && ResendManager.getInstance().needResend(conversation.getLatestMessageId())) {
                        conversation.setSentStatus(Message.SentStatus.SENDING);
                    }
                    if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP) && conversation != null && conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                        RLog.d(tag, "updateByConversation");
                        GroupConversation groupConversation = new GroupConversation(QnApplication.instance, conversation);
                        groupConversationLiveData.postValue(groupConversation);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

    }

    /**
     * Performs the same fetch and sent-status adjustment as refreshConversation, but answers with
     * a whole-list reload signal through updateByConversation instead of a rebuilt item.
     */
    private void getConversation(Conversation.ConversationType conversationType, String targetId) {
        RongIMClient.getInstance().getConversation(conversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    if (Objects.equals(conversation.getSentStatus(), Message.SentStatus.FAILED) && ResendManager.getInstance().needResend(conversation.getLatestMessageId())) {
                        conversation.setSentStatus(Message.SentStatus.SENDING);
                    }
                    // updateByConversation checks the type again, so an override still receives
                    // only group conversations from this path.
                    if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                        updateByConversation(conversation);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }


    /**
     * Clearing unread state or messages in a group fetches that conversation again. Removing a
     * group conversation signals a reload directly without a fetch. Clearing conversations, saving
     * drafts and failures change nothing.
     */
    private final ConversationEventListener mConversationEventListener =
            new ConversationEventListener() {
                @Override
                public void onClearedUnreadStatus(Conversation.ConversationType conversationType, String targetId) {
                    RLog.d(tag, "onClearedUnreadStatus");
                    if (conversationType == Conversation.ConversationType.GROUP){
                        getConversation(conversationType, targetId);
                    }
                }

                @Override
                public void onClearedMessage(Conversation.ConversationType conversationType, String targetId) {
                    RLog.d(tag, "onClearedMessage");
                    if (conversationType == Conversation.ConversationType.GROUP){
                        getConversation(conversationType, targetId);
                    }
                }

                @Override
                public void onClearConversations(Conversation.ConversationType... conversationTypes) {
                    RLog.d(tag, "onClearConversations");
                }

                @Override
                public void onConversationRemoved(Conversation.ConversationType conversationType, String targetId) {
                    RLog.d(tag, "onConversationRemoved");
                    if (conversationType == Conversation.ConversationType.GROUP){
                        // No fetch happens here; the reload signal alone asks the UI to rebuild
                        // the list.
                        conversationListLiveData.postValue(true);
                    }
                }

                @Override
                public void onSaveDraft(
                        Conversation.ConversationType conversationType, String targetId, String content) {
                    RLog.d(tag, "onSaveDraft");
                }

                @Override
                public void onOperationFailed(RongIMClient.ErrorCode errorCode) {

                }
            };

    /**
     * Maps message-level events to list updates. A sent group message updates one item through
     * refreshConversation. Recalls, deletions, inserts and clears in groups refetch and reload.
     * Downloads, media sends and refresh events post nothing.
     */
    private final MessageEventListener mMessageEventListener =
            new MessageEventListener() {

                @Override
                public void onDownloadMessage(DownloadEvent event) {
                    // Only logs; the type and target id are read but not passed on, so downloads
                    // never update the list.
                    if (event != null) {
                        RLog.d(tag, "onDownloadMessage");

                        Conversation.ConversationType conversationType =
                                event.getMessage().getConversationType();
                        String targetId = event.getMessage().getTargetId();
                    }
                }

                @Override
                public void onRecallEvent(RecallEvent event) {
                    if (event != null) {
                        RLog.d(tag, "onRecallEvent");
                        if (event.getConversationType() == Conversation.ConversationType.GROUP){
                            getConversation(event.getConversationType(), event.getTargetId());
                        }
                    }
                }

                @Override
                public void onSendMessage(SendEvent event) {
                    if (event != null) {
                        // A send event without a message is dropped before any type check.
                        if (event.getMessage()==null){
                            return;
                        }
                        RLog.d(tag, "onSendMessage");
                        // Sending uses the item-level refresh, unlike the other events here, which
                        // ask for a whole-list reload.
                        if (event.getMessage().getConversationType() == Conversation.ConversationType.GROUP){
                            refreshConversation(event.getMessage().getConversationType(), event.getMessage().getTargetId());
                        }
                    }
                }

                @Override
                public void onSendMediaMessage(SendMediaEvent event) {
                    if (event != null) {
                        // Returns early when the event value equals 2 or when the message is
                        // missing; in every other case the handler only logs.
                        if (event.getEvent() == 2 || event.getMessage() == null) {
                            return;
                        }
                        RLog.d(tag, "onSendMediaMessage");

                        Conversation.ConversationType conversationType =
                                event.getMessage().getConversationType();
                    }
                }

                @Override
                public void onDeleteMessage(DeleteEvent event) {
                    if (event != null) {
                        RLog.d(tag, "onDeleteMessage");

                        if (event.getConversationType() == Conversation.ConversationType.GROUP){
                            getConversation(event.getConversationType(), event.getTargetId());
                        }
                    }
                }

                @Override
                public void onInsertMessage(InsertEvent event) {
                    if (event != null) {
                        RLog.d(tag, "onInsertMessage");

                        Conversation.ConversationType conversationType =
                                event.getMessage().getConversationType();
                        String targetId = event.getMessage().getTargetId();

                        // Only inserts into group conversations cause a fetch; inserts into other
                        // types are logged and ignored.
                        if (conversationType == Conversation.ConversationType.GROUP){
                            getConversation(conversationType, targetId);
                        }
                    }
                }

                @Override
                public void onClearMessages(ClearEvent event) {
                    RLog.d(tag, "onClearMessages");
                    if (event.getConversationType() == Conversation.ConversationType.GROUP){
                        getConversation(event.getConversationType(), event.getTargetId());
                    }
                }

                @Override
                public void onRefreshEvent(RefreshEvent refreshEvent) {

                }
            };

    /**
     * A reload is signalled only when the message content is a ReadReceiptMessage and the
     * conversation is a group. Receipt requests and responses are ignored.
     */
    private final RongIMClient.ReadReceiptListener mReadReceiptListener =
            new RongIMClient.ReadReceiptListener() {
                @Override
                public void onReadReceiptReceived(Message message) {
                    if (message != null && message.getContent() instanceof ReadReceiptMessage) {
                        RLog.d(tag, "mReadReceiptListener");
                        if (message.getConversationType() == Conversation.ConversationType.GROUP){
                            conversationListLiveData.postValue(true);
                        }
                    }
                }

                @Override
                public void onMessageReceiptRequest(
                        Conversation.ConversationType conversationType, String targetId, String messageUId) {}

                @Override
                public void onMessageReceiptResponse(
                        Conversation.ConversationType conversationType,
                        String targetId,
                        String messageUId,
                        HashMap<String, Long> respondUserIdList) {}
            };

    /**
     * A recalled group message refetches its conversation and leads to a reload. The listener
     * returns false in every case, including a null message.
     */
    private final RongIMClient.OnRecallMessageListener mOnRecallMessageListener =
            (message, recallNotificationMessage) -> {
                if (message != null) {
                    RLog.d(tag, "mOnRecallMessageListener");
                    if (message.getConversationType() == Conversation.ConversationType.GROUP){
                        getConversation(message.getConversationType(), message.getTargetId());
                    }
                }
                return false;
            };

    /**
     * Registered and removed like the others, but it only logs, so read-status syncs from other
     * devices do not refresh the list.
     */
    private final RongIMClient.SyncConversationReadStatusListener
            mSyncConversationReadStatusListener =
            (conversationType, targetId) -> {
                RLog.d(tag, "mSyncConversationReadStatusListener");
            };

    /**
     * Posts the raw status first and then derives the notice bar state. Observers of the two
     * LiveData objects therefore see the status update before the notice update.
     */
    private final RongIMClient.ConnectionStatusListener mConnectionStatusListener =
            connectionStatus -> {
                connectionStatusLiveData.postValue(connectionStatus);
                if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    RLog.d(tag, "mConnectionStatusListener");
                }
                updateNoticeContent(connectionStatus);
            };

    /**
     * Final but not initialised here; the constructor assigns it as a method reference to
     * onConversationStatusChange.
     */
    private final RongIMClient.ConversationStatusListener mConversationStatusListener;

    private void onAllUsersChanged(List list) {
        RLog.d(tag, "getAllUsersLiveData Users changed.");
    }

    /**
     * The status array is not read, so any conversation status change, of any conversation type,
     * triggers a full reload.
     */
    private void onConversationStatusChange(final ConversationStatus[] cs) {
        RLog.d(tag, "mConversationStatusListener");
        conversationListLiveData.postValue(true);
    }

    /**
     * Only logs when the list is non-empty; group info changes never post a value on the mediator.
     */
    private void onAllGroupsChanged(List list) {
        if (list != null && list.size() > 0) {
            RLog.d(tag, "on group getAllGroupsLiveData info changed. notify ui to update.");
        }
    }

    /**
     * Like onAllGroupsChanged, it only logs and leaves the mediator's value unchanged.
     */
    private void onGroupMembersChanged(List groupMemberInfos) {
        if (groupMemberInfos != null && groupMemberInfos.size() > 0) {
            RLog.d(tag, "on getAllGroupMembersLiveData list info changed. notify ui to update.");
        }
    }


    /**
     * Maps a connection status to a NoticeContent of text, visibility and icon, and posts it. For
     * example, CONNECTED gives null text, no notice and icon 0, which hides the bar. CONNECTING
     * and SUSPEND share the connecting text with the animated icon. Any status without its own
     * branch shows the bar with null text and icon 0.
     */
    private void updateNoticeContent(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        NoticeContent noticeContent = new NoticeContent();
        // Stays null for CONNECTED and for the fallback branch, since only the error and
        // connecting branches load a string resource.
        String toastText = null;
        boolean shouldShowNoticeBar;
        int iconResId = R.drawable.rc_ic_error_notice;
        Resources resources = application.getResources();

        // When connection notices are disabled, nothing is posted, so observers keep whatever
        // notice they last received.
        if (!RongConfigCenter.conversationListConfig().isEnableConnectStateNotice()) {
            RLog.e(tag, "rc_is_show_warning_notification is disabled.");
            return;
        }
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
            toastText = resources.getString(R.string.rc_conversation_list_notice_network_unavailable);
            shouldShowNoticeBar = true;
            iconResId = R.drawable.rc_ic_error_notice;
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            toastText = resources.getString(R.string.rc_conversation_list_notice_kicked);
            shouldShowNoticeBar = true;
            iconResId = R.drawable.rc_ic_error_notice;
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            shouldShowNoticeBar = false;
            iconResId = 0;
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
            toastText = resources.getString(R.string.rc_conversation_list_notice_disconnect);
            shouldShowNoticeBar = true;
            iconResId = R.drawable.rc_ic_error_notice;
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)|| status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.SUSPEND)) {
            toastText = resources.getString(R.string.rc_conversation_list_notice_connecting);
            shouldShowNoticeBar = true;
            iconResId = R.drawable.rc_conversationlist_notice_connecting_animated;
        } else {
            shouldShowNoticeBar = true;
            iconResId = 0;
        }
        noticeContent.setContent(toastText);
        noticeContent.setShowNotice(shouldShowNoticeBar);
        noticeContent.setIconResId(iconResId);
        noticeContentLiveData.postValue(noticeContent);
    }

    public void clearAllNotification() {
        // Controlled by a feature flag; when it is off, the call does nothing and system
        // notifications remain.
        if (RongConfigCenter.featureConfig().rc_wipe_out_notification_message) {
            RongNotificationManager.getInstance().clearAllNotification();
        }
    }


    /**
     * Returns the mutable instance itself, so a caller could also post values on it.
     */
    public MutableLiveData<GroupConversation> getGroupConversationLiveData() {
        return groupConversationLiveData;
    }

    public MutableLiveData<Boolean> getUpdateFlagLiveData() {
        return updateFlagLiveData;
    }


    /**
     * The UI observes this value to know when to reload; observing it is also what activates the
     * three user-info sources added in the constructor.
     */
    public MediatorLiveData<Boolean> getConversationListLiveData() {
        return conversationListLiveData;
    }

    public LiveData<NoticeContent> getNoticeContentLiveData() {
        return noticeContentLiveData;
    }

    @Override
    protected void onCleared() {
        RLog.d(tag, "onCleared");
        IMCenter.getInstance().removeConnectionStatusListener(mConnectionStatusListener);
        IMCenter.getInstance().removeConversationStatusListener(mConversationStatusListener);
        IMCenter.getInstance().removeMessageEventListener(mMessageEventListener);
        IMCenter.getInstance().removeReadReceiptListener(mReadReceiptListener);
        IMCenter.getInstance().removeOnRecallMessageListener(mOnRecallMessageListener);
        IMCenter.getInstance().removeConversationEventListener(mConversationEventListener);
        IMCenter.getInstance()
                .removeSyncConversationReadStatusListeners(mSyncConversationReadStatusListener);
    }

    /**
     * Protected so that a subclass can change how a group update is shown. The base version
     * ignores null and non-group conversations, and posts a reload signal for groups without using
     * the conversation's contents.
     */
    protected void updateByConversation(Conversation conversation) {
        if (conversation != null && conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
            RLog.d(tag, "updateByConversation");
            conversationListLiveData.postValue(true);
        }
    }
}
