// Stand-in for RongCloud IM kit's ImageMessageItemProvider: draws a picture message from its local file or URL.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class ImageMessageItemProvider extends BaseMessageItemProvider<ImageMessage> {
    public ImageMessageItemProvider() {
        mConfig.showContentBubble = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_image_message_item);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ImageMessage message, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Uri uri = message.getThumUri() != null ? message.getThumUri() : message.getLocalUri() != null ? message.getLocalUri() : message.getRemoteUri();
        ImageView image = holder.getView(R.id.rc_image);
        Glide.with(image).load(uri).into(image);
        boolean sending = uiMessage.getState() == UiMessage.STATE_SENDING;
        holder.setVisible(R.id.rl_progress, sending);
        holder.setVisible(R.id.main_bg, sending);
        if (sending) holder.setText(R.id.tv_progress, uiMessage.getProgress() + "%");
    }

    /**
     * Returns false and does nothing, so tapping a picture opens nothing in this stub, unlike the
     * IM kit, which opens its picture viewer for the tapped message and returns true.
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, ImageMessage message, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ImageMessage && !messageContent.isDestruct();
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage message) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_image));
    }
}
