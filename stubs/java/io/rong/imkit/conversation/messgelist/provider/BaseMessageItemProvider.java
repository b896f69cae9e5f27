// Stand-in for RongCloud IM kit's BaseMessageItemProvider: draws one message type as a row (portraits, name, bubble) around the content the subclass draws.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    /** Click types reported to the list listener. */
    public static final int CLICK_CONTENT = -1, LONG_CLICK_CONTENT = -2, CLICK_PORTRAIT = -5, LONG_CLICK_PORTRAIT = -6;

    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    public static class MessageViewHolder extends ViewHolder {
        private final ViewHolder messageContentViewHolder;

        public MessageViewHolder(Context context, View itemView, ViewHolder messageContentViewHolder) {
            super(context, itemView);
            this.messageContentViewHolder = messageContentViewHolder;
        }

        public ViewHolder getMessageContentViewHolder() { return messageContentViewHolder; }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
        FrameLayout content = view.findViewById(R.id.rc_content);
        ViewHolder contentHolder = onCreateMessageContentViewHolder(content, viewType);
        if (contentHolder != null && contentHolder.itemView.getParent() == null) content.addView(contentHolder.itemView);
        return new MessageViewHolder(view.getContext(), view, contentHolder);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        // The row drawn here has only portraits, name and bubble. The IMKit row also shows the
        // time, the sending status and read receipts.
        boolean isSender = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        ViewHolder contentHolder = holder instanceof MessageViewHolder ? ((MessageViewHolder) holder).getMessageContentViewHolder() : holder;
        View left = holder.getView(R.id.rc_left_portrait);
        View right = holder.getView(R.id.rc_right_portrait);
        if (left != null && right != null) {
            holder.setVisible(R.id.rc_left_portrait, mConfig.showPortrait && !isSender);
            holder.setVisible(R.id.rc_right_portrait, mConfig.showPortrait && isSender);
            if (mConfig.showPortrait && uiMessage.getUserInfo().getPortraitUri() != null) {
                RongConfigCenter.featureConfig().kitImageEngine.loadConversationPortrait(holder.getContext(),
                        uiMessage.getUserInfo().getPortraitUri().toString(), (ImageView) (isSender ? right : left), uiMessage.getMessage());
            }
            View.OnClickListener portraitClick = v -> {
                ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
                if (l == null || !l.onUserPortraitClick(holder.getContext(), uiMessage.getConversationType(),
                        uiMessage.getUserInfo(), uiMessage.getTargetId())) {
                    if (listener != null) listener.onViewClick(CLICK_PORTRAIT, uiMessage);
                }
            };
            left.setOnClickListener(portraitClick);
            right.setOnClickListener(portraitClick);
        }
        if (holder.getView(R.id.rc_title) != null) {
            boolean showTitle = !isSender && RongConfigCenter.conversationConfig().isShowReceiverUserTitle(uiMessage.getConversationType());
            holder.setVisible(R.id.rc_title, showTitle);
            if (showTitle) holder.setText(R.id.rc_title, uiMessage.getDisplayName());
        }
        if (holder.getView(R.id.rc_content) != null) {
            if (mConfig.showContentBubble) {
                holder.setBackgroundRes(R.id.rc_content, isSender ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
            } else {
                holder.getView(R.id.rc_content).setBackground(null);
            }
            holder.getView(R.id.rc_content).setOnClickListener(v -> {
                ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
                if (l != null && l.onMessageClick(holder.getContext(), v, uiMessage.getMessage())) return;
                if (!onItemClick(contentHolder, (T) uiMessage.getMessage().getContent(), uiMessage, position, list, listener)
                        && listener != null) {
                    listener.onViewClick(CLICK_CONTENT, uiMessage);
                }
            });
            holder.getView(R.id.rc_content).setOnLongClickListener(v -> {
                ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
                if (l != null && l.onMessageLongClick(holder.getContext(), v, uiMessage.getMessage())) return true;
                return onItemLongClick(contentHolder, (T) uiMessage.getMessage().getContent(), uiMessage, position, list, listener)
                        || (listener != null && listener.onViewLongClick(LONG_CLICK_CONTENT, uiMessage));
            });
        }
        bindMessageContentViewHolder(contentHolder, holder, (T) uiMessage.getMessage().getContent(), uiMessage, position, list, listener);
    }

    public boolean isItemViewType(UiMessage item) {
        return handles(item.getMessage().getContent());
    }

    /** Whether this provider draws the content (used by the kit's summary lookups). */
    public boolean handles(MessageContent content) {
        return isMessageViewType(content);
    }

    @SuppressWarnings("unchecked")
    public Spannable summaryOf(Context context, MessageContent content) {
        return getSummarySpannable(context, (T) content);
    }

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                           IViewProviderListener<UiMessage> listener);

    protected boolean onItemLongClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                      IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    public boolean showSummaryWithName() { return true; }
}
