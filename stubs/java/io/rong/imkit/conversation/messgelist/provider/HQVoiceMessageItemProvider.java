// Stand-in for RongCloud IM kit's HQVoiceMessageItemProvider: draws a voice message with its length; tapping plays it.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;

public class HQVoiceMessageItemProvider extends BaseMessageItemProvider<HQVoiceMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_item_hq_voice_message);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, HQVoiceMessage message, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isSender = uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        holder.setText(R.id.rc_duration, message.getDuration() + "\"");
        holder.setVisible(R.id.rc_voice, !isSender);
        holder.setVisible(R.id.rc_voice_send, isSender);
        holder.setVisible(R.id.rc_voice_unread, !isSender && !uiMessage.getMessage().getReceivedStatus().isListened());
        holder.setVisible(R.id.rc_voice_download_error, false);
        holder.setVisible(R.id.rc_download_progress, false);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, HQVoiceMessage message, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        // The listened flag is set only on the message in memory, and the local file or the remote
        // address plays as it is. The IMKit provider downloads a high-quality voice message before
        // playing it and stores the listened status.
        uiMessage.getMessage().getReceivedStatus().setListened();
        AudioPlayManager.getInstance().startPlay(holder.getContext(),
                message.getLocalPath() != null ? message.getLocalPath() : message.getMediaUrl());
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof HQVoiceMessage && !messageContent.isDestruct();
    }

    @Override
    public Spannable getSummarySpannable(Context context, HQVoiceMessage message) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_voice));
    }
}
