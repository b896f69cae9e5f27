// Stand-in for RongCloud IM kit's ConversationListViewModel: loads the signed-in user's conversations and reloads them when messages arrive or change.
package io.rong.imkit.conversationlist.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.ConversationEventListener;
import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GroupConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.event.actionevent.ClearEvent;
import io.rong.imkit.event.actionevent.DeleteEvent;
import io.rong.imkit.event.actionevent.DownloadEvent;
import io.rong.imkit.event.actionevent.InsertEvent;
import io.rong.imkit.event.actionevent.MessageEventListener;
import io.rong.imkit.event.actionevent.RecallEvent;
import io.rong.imkit.event.actionevent.RefreshEvent;
import io.rong.imkit.event.actionevent.SendEvent;
import io.rong.imkit.event.actionevent.SendMediaEvent;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListViewModel extends AndroidViewModel {
    private final MediatorLiveData<List<BaseUiConversation>> conversationListLiveData = new MediatorLiveData<>();
    private final MutableLiveData<NoticeContent> noticeContentLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event.RefreshEvent> refreshEventLiveData = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseUiConversation> uiConversations = new ArrayList<>();

    private final RongIMClient.OnReceiveMessageWrapperListener receiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (left == 0) reload();
            return false;
        }
    };
    private final RongIMClient.ConnectionStatusListener connectionListener = this::onConnectionChanged;
    private final RongIMClient.OnRecallMessageListener recallListener = (message, notice) -> {
        reload();
        return false;
    };
    private final RongIMClient.ConversationStatusListener statusListener = statuses -> reload();
    private final ConversationEventListener conversationEventListener = new ConversationEventListener() {
        public void onSaveDraft(Conversation.ConversationType type, String targetId, String content) { reload(); }

        public void onClearedMessage(Conversation.ConversationType type, String targetId) { reload(); }

        public void onClearedUnreadStatus(Conversation.ConversationType type, String targetId) { reload(); }

        public void onConversationRemoved(Conversation.ConversationType type, String targetId) { reload(); }

        public void onOperationFailed(RongIMClient.ErrorCode code) { }

        public void onClearConversations(Conversation.ConversationType... types) { reload(); }
    };
    private final MessageEventListener messageEventListener = new MessageEventListener() {
        public void onSendMessage(SendEvent event) { reload(); }

        public void onSendMediaMessage(SendMediaEvent event) { reload(); }

        public void onDownloadMessage(DownloadEvent event) { }

        public void onDeleteMessage(DeleteEvent event) { reload(); }

        public void onRecallEvent(RecallEvent event) { reload(); }

        public void onRefreshEvent(RefreshEvent event) { reload(); }

        public void onInsertMessage(InsertEvent event) { reload(); }

        public void onClearMessages(ClearEvent event) { reload(); }
    };

    public ConversationListViewModel(@NonNull Application application) {
        super(application);
        conversationListLiveData.addSource(RongUserInfoManager.getInstance().getAllUsersLiveData(), users -> {
            for (BaseUiConversation c : uiConversations) c.onUserInfoUpdate(users);
            conversationListLiveData.setValue(new ArrayList<>(uiConversations));
        });
        conversationListLiveData.addSource(RongUserInfoManager.getInstance().getAllGroupsLiveData(), groups -> {
            for (BaseUiConversation c : uiConversations) c.onGroupInfoUpdate(groups);
            conversationListLiveData.setValue(new ArrayList<>(uiConversations));
        });
        IMCenter center = IMCenter.getInstance();
        center.addOnReceiveMessageListener(receiveListener);
        center.addConnectionStatusListener(connectionListener);
        center.addOnRecallMessageListener(recallListener);
        center.addConversationStatusListener(statusListener);
        center.addConversationEventListener(conversationEventListener);
        center.addMessageEventListener(messageEventListener);
    }

    /**
     * Fetches every conversation in one call and rebuilds the list from scratch, with loadMore
     * only choosing which refresh event is posted and isEventManual ignored, unlike the IM kit,
     * which fetches a page at a time and starts after the last synced time when loadMore is set.
     */
    public void getConversationList(boolean loadMore, boolean isEventManual) {
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                uiConversations.clear();
                for (Conversation c : processor.filtered(conversations)) {
                    uiConversations.add(c.getConversationType() == Conversation.ConversationType.GROUP
                            ? new GroupConversation(getApplication(), c) : new SingleConversation(getApplication(), c));
                }
                conversationListLiveData.postValue(new ArrayList<>(uiConversations));
                refreshEventLiveData.postValue(new Event.RefreshEvent(loadMore ? RefreshState.LoadFinish : RefreshState.RefreshFinish));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                refreshEventLiveData.postValue(new Event.RefreshEvent(loadMore ? RefreshState.LoadFinish : RefreshState.RefreshFinish));
            }
        }, processor.supportedTypes());
    }

    private void reload() {
        handler.post(() -> getConversationList(false, true));
    }

    private void onConnectionChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        NoticeContent notice = new NoticeContent();
        boolean connected = status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        notice.setShowNotice(!connected);
        notice.setContent(connected ? null : getApplication().getString(R.string.rc_conversation_list_notice_disconnect));
        notice.setIconResId(connected ? 0 : R.drawable.rc_ic_error_notice);
        noticeContentLiveData.postValue(notice);
        if (connected) reload();
    }

    public MediatorLiveData<List<BaseUiConversation>> getConversationListLiveData() { return conversationListLiveData; }

    public LiveData<NoticeContent> getNoticeContentLiveData() { return noticeContentLiveData; }

    public LiveData<Event.RefreshEvent> getRefreshEventLiveData() { return refreshEventLiveData; }

    @Override
    protected void onCleared() {
        IMCenter center = IMCenter.getInstance();
        center.removeOnReceiveMessageListener(receiveListener);
        center.removeConnectionStatusListener(connectionListener);
        center.removeOnRecallMessageListener(recallListener);
        center.removeConversationStatusListener(statusListener);
        center.removeConversationEventListener(conversationEventListener);
        center.removeMessageEventListener(messageEventListener);
    }
}
