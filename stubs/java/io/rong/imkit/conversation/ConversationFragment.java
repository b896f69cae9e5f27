// Stand-in for RongCloud IM kit's ConversationFragment: one conversation's messages, drawn by the registered providers, and an input bar that sends text.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.event.actionevent.ClearEvent;
import io.rong.imkit.event.actionevent.DeleteEvent;
import io.rong.imkit.event.actionevent.DownloadEvent;
import io.rong.imkit.event.actionevent.InsertEvent;
import io.rong.imkit.event.actionevent.MessageEventListener;
import io.rong.imkit.event.actionevent.RecallEvent;
import io.rong.imkit.event.actionevent.RefreshEvent;
import io.rong.imkit.event.actionevent.SendEvent;
import io.rong.imkit.event.actionevent.SendMediaEvent;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    /** Arguments: the other user's or the group's id, and the conversation type's name. */
    public static final String TARGET_ID = "targetId", CONVERSATION_TYPE = "ConversationType";
    private static final int PAGE = 50;

    protected RecyclerView mList;
    protected EditText mEditText;
    protected View mSendButton;
    protected String mTargetId;
    protected Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
    private final MessageAdapter mAdapter = new MessageAdapter();

    private final RongIMClient.OnReceiveMessageWrapperListener receiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (isThisConversation(message.getConversationType(), message.getTargetId())) reload();
            return false;
        }
    };

    private final RongIMClient.OnRecallMessageListener recallListener = (message, notice) -> {
        if (isThisConversation(message.getConversationType(), message.getTargetId())) reload();
        return false;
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mTargetId = args.getString(TARGET_ID);
        String type = args.getString(CONVERSATION_TYPE);
        if (type != null) mConversationType = Conversation.ConversationType.valueOf(type.toUpperCase());
        mList = view.findViewById(R.id.rc_message_list);
        mEditText = view.findViewById(R.id.rc_edit_text);
        mSendButton = view.findViewById(R.id.rc_send_toggle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);
        // The input here sends only text, while the IMKit conversation input bar also offers
        // emoji, voice input and plugin items.
        mSendButton.setOnClickListener(v -> onSendClick());
        IMCenter.getInstance().addOnReceiveMessageListener(receiveListener);
        IMCenter.getInstance().addOnRecallMessageListener(recallListener);
        IMCenter.getInstance().addMessageEventListener(messageEventListener);
        reload();
    }

    @Override
    public void onDestroyView() {
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener);
        IMCenter.getInstance().removeOnRecallMessageListener(recallListener);
        IMCenter.getInstance().removeMessageEventListener(messageEventListener);
        super.onDestroyView();
    }

    /** Sends what the input holds as a text message, and empties the input. */
    protected void onSendClick() {
        String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        mEditText.setText("");
        IMCenter.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)), null, null, null);
    }

    private boolean isThisConversation(Conversation.ConversationType type, String targetId) {
        return type == mConversationType && targetId != null && targetId.equals(mTargetId);
    }

    /** Reads the newest messages again and marks the conversation read. */
    private void reload() {
        if (mTargetId == null || getView() == null) return;
        // Only the newest PAGE messages are read. Unlike the IMKit fragment, scrolling up here
        // never loads older history.
        RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, PAGE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> history) {
                List<UiMessage> rows = new ArrayList<>();
                for (Message m : history) rows.add(new UiMessage(m));
                Collections.reverse(rows);
                mAdapter.setData(rows);
                mList.scrollToPosition(Math.max(0, rows.size() - 1));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) { }
        });
        IMCenter.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    /** Rows by the provider that draws each message type; a type that none draws shows its summary. */
    private static class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        /** Clicks on a row's parts, which the providers report; the stand-in list takes no action on them. */
        private static final IViewProviderListener<UiMessage> ROW_CLICKS = new IViewProviderListener<UiMessage>() {
            // Reports are dropped here, so a tap reaches only the provider's own handler. In IMKit
            // the message list acts on these reports, for example to resend a failed message.
            public void onViewClick(int clickType, UiMessage data) {
            }

            public boolean onViewLongClick(int clickType, UiMessage data) {
                return false;
            }
        };
        private List<UiMessage> data = new ArrayList<>();

        void setData(List<UiMessage> rows) {
            data = rows;
            notifyDataSetChanged();
        }

        private static List<BaseMessageItemProvider<?>> providers() {
            return RongConfigCenter.conversationConfig().getMessageListProvider();
        }

        @Override
        public int getItemViewType(int position) {
            return providers().indexOf(RongConfigCenter.conversationConfig().getProvider(data.get(position)));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A message that no registered provider draws becomes a bare TextView showing its
            // summary. That summary also comes from the providers, so it is empty. IMKit draws
            // such messages with a default provider instead.
            if (viewType < 0) return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
            return providers().get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            UiMessage row = data.get(position);
            int type = getItemViewType(position);
            if (type < 0) {
                ((TextView) holder.itemView).setText(RongConfigCenter.conversationConfig()
                        .getMessageSummary(holder.getContext(), row.getMessage().getContent()));
                return;
            }
            providers().get(type).bindViewHolder(holder, row, position, data, ROW_CLICKS);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
